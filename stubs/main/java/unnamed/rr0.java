// Stand-in for the Play Billing library (not served here): run when a purchases query times out; answers -3 (timed out) with no purchases.
package unnamed;

import org.cocos2dx.googlebilling.GoogleBilling;

public class rr0 implements Runnable
{
    private final GoogleBilling mListener;

    public rr0( x9 _c, GoogleBilling _l, int _k ) { mListener = _l; }

    @Override public void run() { mListener.onQueryPurchasesResponse( new ba( -3 ), xs0.k ); }
}
