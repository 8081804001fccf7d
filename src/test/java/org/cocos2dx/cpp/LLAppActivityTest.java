/*
 * Drives LLAppActivity through launch, pause, resume, a rotation, destroy and a second launch in
 * the same process, and checks each step against the calls recorded in NativeCalls. It also checks
 * window setup: immersive sticky flags on the first content child and the short-edge cutout mode.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;

import nativestub.NativeCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class LLAppActivityTest
{
    @Test
    public void lifeCycleReachesNativeSide() throws Exception
    {
        // isFirstLaunch is static, since it is set with a null target, and an earlier launch in
        // this JVM may have left it false; forcing it true makes this launch count as the first.
        Field first = ComAppActivity.class.getDeclaredField( "isFirstLaunch" );
        first.setAccessible( true );
        first.setBoolean( null, true );
        // Emptying the record makes index 0 the first call of this launch.
        NativeCalls.clear();

        Intent launch = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
        ActivityController<LLAppActivity> app = Robolectric.buildActivity( LLAppActivity.class, launch ).setup();
        shadowOf( Looper.getMainLooper() ).idle();
        LLAppActivity act = app.get();

        assertEquals( "cppAndroidActivityStart()", NativeCalls.CALLS.get( 0 ) );
        assertEquals( 1, NativeCalls.named( "cppStoreJsonList" ).size() );
        assertEquals( 1, NativeCalls.named( "cppBillingAsyncProcessDidEnd" ).size() );
        // setup also resumes the activity, yet that first resume must not send
        // cppAndroidActivityResume.
        assertTrue( NativeCalls.named( "cppAndroidActivityResume" ).isEmpty() );

        View gl = ( ( ViewGroup ) act.findViewById( android.R.id.content ) ).getChildAt( 0 );
        assertTrue( ( gl.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY ) != 0 );
        assertEquals( WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                      act.getWindow().getAttributes().layoutInDisplayCutoutMode );

        app.pause();
        assertEquals( 1, NativeCalls.named( "cppAndroidActivityStop" ).size() );
        app.resume();
        assertEquals( 1, NativeCalls.named( "cppAndroidActivityResume" ).size() );

        Configuration turned = new Configuration( act.getResources().getConfiguration() );
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.configurationChange( turned );
        // One landscape change produces exactly one cppOrientationChanged, and it carries -1.
        assertEquals( "[cppOrientationChanged(-1)]", NativeCalls.named( "cppOrientationChanged" ).toString() );

        app.pause().stop().destroy();
        // Destroy clears the static instance, so the old activity is no longer reachable through
        // getInstance.
        assertEquals( null, ComAppActivity.getInstance() );

        // back, then reopened in the same process: the new Activity's billing starts again
        NativeCalls.clear();
        Robolectric.buildActivity( LLAppActivity.class, launch ).setup();
        shadowOf( Looper.getMainLooper() ).idle();
        // The first-launch flag is not reset before this second launch, so start is not sent
        // again, while the store list and the billing end still come once each.
        assertTrue( NativeCalls.named( "cppAndroidActivityStart" ).isEmpty() );
        assertEquals( 1, NativeCalls.named( "cppStoreJsonList" ).size() );
        assertEquals( 1, NativeCalls.named( "cppBillingAsyncProcessDidEnd" ).size() );
    }
}
