// Stand-in for the C++ side of billing.LLStoreHelp's native methods.
package nativestub;

import org.cocos2dx.billing.LLStoreHelp;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( LLStoreHelp.class )
public class ShadowLLStoreHelp
{
    /**
     * Each call only records its argument; no C++ store logic runs.
     */
    @Implementation protected static void cppStoreJsonList( String _c ) { NativeCalls.record( "cppStoreJsonList", _c ); }
    @Implementation protected static void cppStoreListResponse( String _c ) { NativeCalls.record( "cppStoreListResponse", _c ); }
    @Implementation protected static void cppBillingAsyncProcessDidEnd() { NativeCalls.record( "cppBillingAsyncProcessDidEnd" ); }
    @Implementation protected static void cppPurchasedSku( String _c ) { NativeCalls.record( "cppPurchasedSku", _c ); }
    @Implementation protected static void cppBillingErrorMessage( String _c ) { NativeCalls.record( "cppBillingErrorMessage", _c ); }
}
