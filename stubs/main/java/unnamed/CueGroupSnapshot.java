// Stand-in for Media3's cue group (androidx.media3, not served here): the subtitles at a moment.
package unnamed;

public class CueGroupSnapshot
{
    public final ImmutableItemList cues;

    public CueGroupSnapshot( ImmutableItemList _cues ) { cues = _cues; }
}
