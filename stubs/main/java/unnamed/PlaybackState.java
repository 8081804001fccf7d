// Stand-in for Media3's playback info (androidx.media3, not served here): the player's state
// (1 idle, 3 ready), positions and loading period, copied on each change.
package unnamed;

public class PlaybackState implements Cloneable
{
    public int playbackState = 1;
    public long positionUs;
    public long bufferedPositionUs;
    public long totalBufferedDurationUs;
    public boolean sleepingForOffload;
    public Object periodId;

    PlaybackState copy()
    {
        try { return (PlaybackState) clone(); }
        catch ( CloneNotSupportedException e ) { throw new AssertionError( e ); }
    }

    public PlaybackState copyWithEstimatedPosition()
    {
        PlaybackState copy = copy();
        copy.sleepingForOffload = false;
        return copy;
    }

    public PlaybackState copyWithLoadingPeriod( Object _periodId )
    {
        PlaybackState copy = copy();
        copy.periodId = _periodId;
        return copy;
    }
}
