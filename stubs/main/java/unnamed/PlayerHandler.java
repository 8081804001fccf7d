// Stand-in for Media3's handler wrapper (androidx.media3, not served here): a Handler on a looper.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class PlayerHandler extends Handler
{
    public PlayerHandler( Looper _looper ) { super( _looper ); }
}
