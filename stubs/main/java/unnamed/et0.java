// Stand-in for the Play Billing library (not served here): the other kind of client the builder may ask for (l50.a()); answers as x9.
package unnamed;

import android.content.Context;

import org.cocos2dx.googlebilling.GoogleBilling;

public class et0 extends x9
{
    public et0( ht _p, Context _c, GoogleBilling _l, l50 _b ) { super( _p, _c, _l, _b ); }
    public et0( ht _p, Context _c, l50 _b ) { super( _p, _c, _b ); }
}
