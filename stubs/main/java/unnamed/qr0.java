// Stand-in for the Play Billing library (not served here): the purchases query; answers 0 with x9.PURCHASES (empty unless a test fills it).
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.cocos2dx.googlebilling.GoogleBilling;

public class qr0 implements Callable<Object>
{
    private final GoogleBilling mListener;

    public qr0( x9 _c, GoogleBilling _l, String _type ) { mListener = _l; }

    @Override public Object call()
    {
        mListener.onQueryPurchasesResponse( new ba( 0 ), new ArrayList<>( x9.PURCHASES ) );
        return null;
    }
}
