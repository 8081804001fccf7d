// Stand-in for the Play Billing library (not served here): reports a builder error message.
package unnamed;

import android.util.Log;

public class c10
{
    public static void g( String _m ) { Log.e( "c10", _m ); }
}
