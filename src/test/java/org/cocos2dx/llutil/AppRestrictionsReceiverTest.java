/*
 * Checks that managed app restrictions reach native code as one cppMDMSignal text. They are read
 * once when the activity launches and again when the restrictions-changed broadcast arrives while
 * it is resumed. A broadcast after a pause sends nothing.
 */
package org.cocos2dx.llutil;

import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;

import java.util.List;

import nativestub.NativeCalls;
import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowRestrictionsManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class AppRestrictionsReceiverTest
{
    @Test
    public void restrictionsReachNativeAtLaunchAndOnChange()
    {
        Context app = RuntimeEnvironment.getApplication();
        Bundle b = new Bundle();
        b.putString( "b", "1" );
        b.putBoolean( "a", true );
        // Only the string and boolean entries appear in the expected text, each as key::value
        // followed by <||>; the string array is left out.
        b.putStringArray( "skipped", new String[] { "x" } );
        ShadowRestrictionsManager rm = shadowOf( ( RestrictionsManager ) app.getSystemService( Context.RESTRICTIONS_SERVICE ) );
        rm.setApplicationRestrictions( b );
        NativeCalls.clear();
        ActivityController<LLAppActivity> c = Robolectric.buildActivity( LLAppActivity.class, new Intent( Intent.ACTION_MAIN ) ).setup();
        List<String> mdm = NativeCalls.named( "cppMDMSignal" );
        // Launch may signal more than once, so only the last signal is checked.
        assertEquals( "cppMDMSignal(a::true<||>b::1<||>)", mdm.get( mdm.size() - 1 ) );

        b.putString( "b", "2" );
        rm.setApplicationRestrictions( b );
        NativeCalls.clear();
        app.sendBroadcast( new Intent( Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED ) );
        ShadowLooper.idleMainLooper();
        assertEquals( "[cppMDMSignal(a::true<||>b::2<||>)]", NativeCalls.named( "cppMDMSignal" ).toString() );

        // Once paused the receiver is gone; the next resume reads the restrictions again.
        c.pause();
        // NativeCalls was not cleared after the last check, so the count of 1 is the earlier
        // signal and this broadcast added none.
        app.sendBroadcast( new Intent( Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED ) );
        ShadowLooper.idleMainLooper();
        assertEquals( 1, NativeCalls.named( "cppMDMSignal" ).size() );
    }
}
