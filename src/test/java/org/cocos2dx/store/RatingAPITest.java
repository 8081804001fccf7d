/*
 * Tests LLSystemHelp.doNativeRateApp and the result it reports as a cppLLnotify native call.
 * Without the Play Store package installed, rating fails at once and no review dialog starts. With
 * it, a PlayCoreDialogWrapperActivity intent is started, and RATE_DID_END_SUCCESS is reported only
 * once that activity has run and finished.
 */
package org.cocos2dx.store;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import nativestub.NativeCalls;
import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class RatingAPITest
{
    /**
     * Launches the activity and idles the looper so launch work settles. It then clears the
     * NativeCalls record so that only the rating's calls are counted.
     */
    private LLAppActivity rate()
    {
        Intent launch = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
        LLAppActivity act = Robolectric.buildActivity( LLAppActivity.class, launch ).setup().get();
        ShadowLooper.idleMainLooper();
        NativeCalls.clear();
        assertTrue( LLSystemHelp.doNativeRateApp( act ) );
        ShadowLooper.idleMainLooper();
        return act;
    }

    // The dialog intent RatingAPI started, or null
    private static Intent dialog( LLAppActivity _act )
    {
        ShadowActivity sa = shadowOf( _act );
        // Drains the started intents in order and skips any that do not target the dialog wrapper
        // activity. The queue is consumed whether or not a match is found.
        for ( Intent i; ( i = sa.getNextStartedActivity() ) != null; )
        {
            if ( i.getComponent() != null && PlayCoreDialogWrapperActivity.class.getName().equals( i.getComponent().getClassName() ) ) return i;
        }
        return null;
    }

    @Test
    public void withoutPlayStoreRatingFails()
    {
        LLAppActivity act = rate();
        assertEquals( "[cppLLnotify(RATE_DID_END_FAILED)]", NativeCalls.named( "cppLLnotify" ).toString() );
        assertNull( dialog( act ) );
    }

    @Test
    public void withPlayStoreTheDialogEndsRating()
    {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing a package named com.android.vending makes the store present to the package
        // manager.
        shadowOf( org.robolectric.RuntimeEnvironment.getApplication().getPackageManager() ).installPackage( store );

        Intent shown = dialog( rate() );
        assertNotNull( shown );
        // The dialog intent carries a confirmation_intent extra, and no notification is sent
        // before the dialog runs.
        assertNotNull( shown.getParcelableExtra( "confirmation_intent" ) );
        assertTrue( NativeCalls.named( "cppLLnotify" ).isEmpty() );

        // Running the dialog activity from the started intent finishes it and yields exactly one
        // success notification.
        PlayCoreDialogWrapperActivity d = Robolectric.buildActivity( PlayCoreDialogWrapperActivity.class, shown ).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue( d.isFinishing() );
        assertEquals( "[cppLLnotify(RATE_DID_END_SUCCESS)]", NativeCalls.named( "cppLLnotify" ).toString() );
    }
}
