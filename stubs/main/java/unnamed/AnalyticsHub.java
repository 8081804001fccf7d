// Stand-in for Media3's analytics collector (androidx.media3, not served here): listens to the
// bandwidth estimator and is released on its own handler.
package unnamed;

import android.os.Looper;

public class AnalyticsHub
{
    public final PlayerHandler handler = new PlayerHandler( Looper.getMainLooper() );
    public boolean released;
}
