// Stand-in for one of Media3's analytics-collector tasks (androidx.media3, not served here),
// picked by index; 5 releases the collector.
package unnamed;

public class IndexedRunnable implements Runnable
{
    private final int index;
    private final AnalyticsHub hub;

    public IndexedRunnable( int _index, AnalyticsHub _hub )
    {
        index = _index;
        hub = _hub;
    }

    @Override
    public void run()
    {
        if ( index == 5 ) hub.released = true;
    }
}
