// Stand-in for Media3's log helper (androidx.media3, not served here).
package unnamed;

import android.util.Log;

public class CommonUtils
{
    public static void logInfo( String _tag, String _message ) { Log.i( _tag, _message ); }
}
