// Stand-in for the Play Billing library (not served here): the billing client as GoogleBilling calls it.
package unnamed;

import android.app.Activity;

import org.cocos2dx.googlebilling.GoogleBilling;

public abstract class w9
{
    public abstract void a( k1 _p, GoogleBilling _l );                 // acknowledge a purchase
    public abstract void b();                                           // end the connection
    public abstract ba c( String _f );                                  // feature support
    public abstract ba d( Activity _a, PurchaseFlowParams _p );         // launch the purchase flow
    public abstract void e( ya0 _q, GoogleBilling _l );                 // query product details
    public abstract void f( GoogleBilling _l );                         // start the connection
}
