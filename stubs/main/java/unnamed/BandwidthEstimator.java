// Stand-in for Media3's bandwidth meter (androidx.media3, not served here): only its listener list.
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public class BandwidthEstimator
{
    public static class EventDispatcher
    {
        public final CopyOnWriteArrayList<ListenerHolder> listeners = new CopyOnWriteArrayList<>();
    }

    public final EventDispatcher eventDispatcher = new EventDispatcher();
}
