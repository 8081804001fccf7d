// Stand-in for the Play Billing library (not served here): the client builder; a is the pending-purchases setting, c the listener.
package unnamed;

import android.content.Context;

import org.cocos2dx.googlebilling.GoogleBilling;

public class l50
{
    public ht a;
    public GoogleBilling c;

    public l50( Context _c ) {}

    public boolean a() { return false; }     // whether the et0 kind of client is wanted
}
