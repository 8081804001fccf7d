// Stand-in for Media3's cue group (androidx.media3, not served here): the subtitles at a moment.
package unnamed;

import com.google.common.collect.ImmutableList;

public class CueGroupSnapshot
{
    public final ImmutableList<?> cues;

    public CueGroupSnapshot( ImmutableList<?> _cues ) { cues = _cues; }
}
