/*
 * Runs GoogleBilling inside a launched activity and checks what reaches native code. One test
 * signs purchases with a fresh RSA key whose public half is the store key. It shows that purchases
 * whose signature doesn't match their data yield a single error message and no sku, while a
 * matching one is reported. The other test feeds each response code to onPurchasesUpdated and
 * checks the error names.
 */
package org.cocos2dx.googlebilling;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import nativestub.NativeCalls;
import org.cocos2dx.billing.LLStoreInfo;
import org.cocos2dx.billing.LLStoreItem;
import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.llutil.LLStringHelp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ba;
import unnamed.x9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class GoogleBillingTest
{
    private LLAppActivity act;

    /**
     * Clears x9.PRODUCTS and x9.PURCHASES so entries from an earlier test don't carry over, then
     * clears NativeCalls after launch so only calls made by the test body are counted.
     */
    @Before
    public void start()
    {
        x9.PRODUCTS.clear();
        x9.PURCHASES.clear();
        Intent intent = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
        act = Robolectric.buildActivity( LLAppActivity.class, intent ).setup().get();
        shadowOf( Looper.getMainLooper() ).idle();
        NativeCalls.clear();
    }

    /**
     * Signs the UTF-8 bytes with SHA1withRSA and Base64-encodes the result; the tests expect
     * GoogleBilling to accept exactly such signatures under the store key.
     */
    private static String sign( KeyPair _k, String _data ) throws Exception
    {
        Signature sig = Signature.getInstance( "SHA1withRSA" );
        sig.initSign( _k.getPrivate() );
        sig.update( _data.getBytes( "UTF-8" ) );
        return Base64.getEncoder().encodeToString( sig.sign() );
    }

    @Test
    public void onlyPurchasesSignedWithTheStoreKeyReachNative() throws Exception
    {
        KeyPairGenerator gen = KeyPairGenerator.getInstance( "RSA" );
        gen.initialize( 2048 );
        KeyPair keys = gen.generateKeyPair();
        LLStoreInfo info = new LLStoreInfo( "android" );
        // The store key is the Base64 of the public key's X.509 encoding, the form getEncoded
        // returns for an RSA public key.
        info.setStoreKey( Base64.getEncoder().encodeToString( keys.getPublic().getEncoded() ) );
        LLStoreItem item = new LLStoreItem( "full_version" );
        item.setItemId( "app.full" );
        item.setItemType( "non_consumable" );
        info.addStoreItem( item );
        String json = "{\"productId\":\"app.full\",\"orderId\":\"GPA.1\",\"purchaseTime\":5,\"purchaseState\":0,\"acknowledged\":true}";

        // two purchases whose signatures don't match their data: one message, no sku
        x9.PURCHASES.add( new Purchase( json, sign( keys, "other" ) ) );
        // This signature is valid for the original json, but the data now says GPA.2, so this
        // purchase fails as well.
        x9.PURCHASES.add( new Purchase( json.replace( "GPA.1", "GPA.2" ), sign( keys, json ) ) );
        GoogleBilling billing = new GoogleBilling( act, info );
        billing.initStore();
        shadowOf( Looper.getMainLooper() ).idle();
        // Two rejected purchases still produce only one message, and the async end is still sent
        // once.
        assertEquals( List.of( "cppBillingErrorMessage(A purchase couldn't be verified locally. Please contact support if entitlement is missing.)" ),
                      NativeCalls.named( "cppBillingErrorMessage" ) );
        assertTrue( NativeCalls.named( "cppPurchasedSku" ).isEmpty() );
        assertEquals( 1, NativeCalls.named( "cppBillingAsyncProcessDidEnd" ).size() );

        x9.PURCHASES.clear();
        x9.PURCHASES.add( new Purchase( json, sign( keys, json ) ) );
        NativeCalls.clear();
        billing.queryPurchases();
        shadowOf( Looper.getMainLooper() ).idle();
        String s = LLStringHelp.cppSeparatorForStrBridge();
        // The sku text joins key::value fields with the bridge separator and ends the item with
        // <IT_SEP>; the order id and purchasetime 5 come from the json.
        assertEquals( List.of( "cppPurchasedSku(sku::app.full" + s + "orderid::GPA.1" + s + "status::OK" + s
                               + "isautorenew::false" + s + "purchasetime::5" + s + "<IT_SEP>)" ),
                      NativeCalls.named( "cppPurchasedSku" ) );
        assertTrue( NativeCalls.named( "cppBillingErrorMessage" ).isEmpty() );
    }

    @Test
    public void errorCodesReachNativeByName()
    {
        GoogleBilling billing = new GoogleBilling( act, new LLStoreInfo( "" ) );
        List<String> names = new ArrayList<>();
        // Thirteen codes but twelve names: 0 sends no error message, 9 falls to the undefined text
        // and 12 reports NETWORK_ERROR; a null purchase list is passed each time.
        for ( int code : new int[] { -2, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 12 } )
        {
            billing.onPurchasesUpdated( new ba( code ), null );
        }
        for ( String n : new String[] { "FEATURE_NOT_SUPPORTED", "SERVICE_DISCONNECTED", "USER_CANCELED",
                                        "SERVICE_UNAVAILABLE", "BILLING_UNAVAILABLE", "ITEM_UNAVAILABLE",
                                        "DEVELOPER_ERROR", "ERROR", "ITEM_ALREADY_OWNED", "ITEM_NOT_OWNED",
                                        "UNDEFINED ERROR!", "NETWORK_ERROR" } )
        {
            names.add( "cppBillingErrorMessage(" + n + ")" );
        }
        assertEquals( names, NativeCalls.named( "cppBillingErrorMessage" ) );
    }
}
