// Stand-in for the Play in-app review library's connection to the Play Store's review service (the
// library isn't served here). Its work runs on a handler; here that is the main thread's, so that
// tests run it by idling the main looper. No real binding takes place.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class ServiceConnectionManager
{
    private final Handler mHandler = new Handler ( Looper.getMainLooper () );
    public boolean bound;

    public Handler getHandler ()
    {
        return mHandler;
    }
}
