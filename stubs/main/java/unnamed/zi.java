// Stand-in for the Play Billing library (not served here): reports a builder error message.
package unnamed;

import android.util.Log;

public class zi
{
    public static void f( String _m ) { Log.e( "zi", _m ); }
}
