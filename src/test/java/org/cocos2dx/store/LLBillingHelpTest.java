/*
 * Tests the billing helper of LLAppActivity through the native calls it makes. These are the item
 * list sent at launch, one cppBillingAsyncProcessDidEnd per query cycle, a purchase ending in a
 * cancel error, and a timeout that ends a query left without an answer. The static x9 PRODUCTS and
 * PURCHASES lists are cleared before each test, so additions do not carry over. launch forces a
 * first launch and idles the main looper before returning.
 */
package org.cocos2dx.store;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import nativestub.NativeCalls;
import org.cocos2dx.cpp.ComAppActivity;
import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.llutil.LLStringHelp;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.r90;
import unnamed.x9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class LLBillingHelpTest
{
    private static final String END = "cppBillingAsyncProcessDidEnd";

    @Before
    public void clean()
    {
        x9.PRODUCTS.clear();
        x9.PURCHASES.clear();
    }

    /** A first launch, with the store answers idled. */
    private static ActivityController<LLAppActivity> launch() throws Exception
    {
        // isFirstLaunch is static, so it is set by reflection with a null target. This makes each
        // test's activity launch as a first launch.
        Field first = ComAppActivity.class.getDeclaredField( "isFirstLaunch" );
        first.setAccessible( true );
        first.setBoolean( null, true );
        NativeCalls.clear();
        Intent intent = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
        ActivityController<LLAppActivity> app = Robolectric.buildActivity( LLAppActivity.class, intent ).setup();
        shadowOf( Looper.getMainLooper() ).idle();
        return app;
    }

    @Test
    public void launchSendsTheShippedItemsThenEndsEachQueryCycleOnce() throws Exception
    {
        ActivityController<LLAppActivity> app = launch();
        // Fields within an item are joined by the separator from cppSeparatorForStrBridge, and
        // each item ends with <IT_SEP>. The three expected items have the types inapp, consumable
        // and subs.
        String s = LLStringHelp.cppSeparatorForStrBridge();
        String items = "cppStoreJsonList(sku::app.full" + s + "title::full_version" + s + "type::inapp<IT_SEP>"
                     + "sku::app.hints" + s + "title::hint_pack" + s + "type::consumable<IT_SEP>"
                     + "sku::app.yearly" + s + "title::yearly" + s + "type::subs<IT_SEP>)";
        assertEquals( List.of( items ), NativeCalls.named( "cppStoreJsonList" ) );
        assertEquals( 1, NativeCalls.named( END ).size() );
        // The item list must be recorded before the cycle's end call.
        assertTrue( NativeCalls.CALLS.indexOf( items ) < NativeCalls.CALLS.indexOf( END + "()" ) );

        // A pause and resume starts a second query cycle. Idling 11 seconds passes the timeout, so
        // that cycle ends too, giving two end calls in all.
        app.pause().resume();
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 11 ) );    // past the timeout
        assertEquals( 2, NativeCalls.named( END ).size() );
        assertTrue( NativeCalls.named( "cppBillingErrorMessage" ).isEmpty() );     // unpaid, no purchase
        assertTrue( NativeCalls.named( "cppPurchasedSku" ).isEmpty() );
    }

    @Test
    public void purchaseOfAKnownProductEndsCanceled() throws Exception
    {
        // An r90 holding app.full is added to PRODUCTS before launch, and launch then reports one
        // cppStoreListResponse.
        r90 full = new r90();
        full.c = "app.full";
        full.d = "inapp";
        full.e = "Full";
        x9.PRODUCTS.add( full );
        LLAppActivity act = launch().get();
        assertEquals( 1, NativeCalls.named( "cppStoreListResponse" ).size() );

        assertTrue( LLSystemHelp.purchase( act, "app.full" ) );
        shadowOf( Looper.getMainLooper() ).idle();
        // Purchasing app.full ends with USER_CANCELED, reported as a single
        // cppBillingErrorMessage.
        assertEquals( List.of( "cppBillingErrorMessage(USER_CANCELED)" ), NativeCalls.named( "cppBillingErrorMessage" ) );
    }

    @Test
    public void withoutAnAnswerTheTimeoutEndsTheQueries() throws Exception
    {
        LLAppActivity act = launch().get();
        act.getBillingHelper().destroy();      // the client is dropped: the next query gets no answer
        NativeCalls.clear();

        // The restore query gets no answer: there is no end call after 9 seconds and one after 11,
        // which places the timeout between the two.
        assertTrue( LLSystemHelp.getRestoreAction( act ) );
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 9 ) );
        assertTrue( NativeCalls.named( END ).isEmpty() );
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 2 ) );
        assertEquals( 1, NativeCalls.named( END ).size() );
    }
}
