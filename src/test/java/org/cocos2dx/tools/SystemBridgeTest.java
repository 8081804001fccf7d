/*
 * Tests LLSystemHelp's resumeSystem, isOnline, getUserCountry, isDeviceSleeping and
 * goToAppSettings. firstLaunch forces ComAppActivity's static isFirstLaunch to true by reflection
 * before each build, so billing is set up. It then idles the main looper until setup's posted work
 * is done. resumeSystem posts cppNetworkReady with 1 or 0, and the billing refresh happens only
 * when online. isOnline counts only cellular, Wi-Fi or Ethernet transports. A null context or
 * activity gives false, except isDeviceSleeping, which treats null as sleeping.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Field;

import nativestub.NativeCalls;
import org.cocos2dx.cpp.ComAppActivity;
import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class SystemBridgeTest
{
    /**
     * The controller is kept, not just the activity, so tests can drive pause and resume.
     */
    private ActivityController<LLAppActivity> app;

    @Before
    public void firstLaunch() throws Exception
    {
        // The field is static and private, so reflection sets it on the class itself, with a null
        // instance.
        Field first = ComAppActivity.class.getDeclaredField( "isFirstLaunch" );
        first.setAccessible( true );
        first.setBoolean( null, true );    // billing is set up on a first launch only
        app = Robolectric.buildActivity( LLAppActivity.class,
                new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ) ).setup();
        idle();
    }

    private static void idle()
    {
        // Runs the queued main-looper tasks. resumeSystem's reports arrive only here, so
        // assertions must follow an idle.
        shadowOf( Looper.getMainLooper() ).idle();
    }

    @Test
    public void resumeSystemTellsTheNetworkAndRefreshesBillingOnlyOnline()
    {
        LLAppActivity act = app.get();
        NativeCalls.clear();
        // Robolectric's default network counts as online, so one billing refresh ends with one
        // cppBillingAsyncProcessDidEnd.
        assertTrue( LLSystemHelp.resumeSystem( act, 0 ) );
        idle();
        assertEquals( "[cppNetworkReady(1)]", NativeCalls.named( "cppNetworkReady" ).toString() );
        assertEquals( 1, NativeCalls.named( "cppBillingAsyncProcessDidEnd" ).size() );

        ConnectivityManager cm = ( ConnectivityManager ) act.getSystemService( Context.CONNECTIVITY_SERVICE );
        // With no active network info, resumeSystem must take the offline path.
        shadowOf( cm ).setActiveNetworkInfo( null );
        NativeCalls.clear();
        assertTrue( LLSystemHelp.resumeSystem( act, 0 ) );
        idle();
        assertEquals( "[cppNetworkReady(0)]", NativeCalls.named( "cppNetworkReady" ).toString() );
        // Offline, billing is neither checked nor refreshed, yet cppNetworkReady(0) is still sent.
        assertTrue( NativeCalls.named( "cppNeedBillingNetworkCheck" ).isEmpty() );
        assertTrue( NativeCalls.named( "cppBillingAsyncProcessDidEnd" ).isEmpty() );
        // A null activity returns false.
        assertFalse( LLSystemHelp.resumeSystem( null, 0 ) );
    }

    @Test
    public void onlineNeedsCellularWifiOrEthernet()
    {
        Context c = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = ( ConnectivityManager ) c.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Bluetooth alone doesn't count, so isOnline is false despite the active network.
        shadowOf( caps ).addTransportType( NetworkCapabilities.TRANSPORT_BLUETOOTH );
        shadowOf( cm ).setNetworkCapabilities( cm.getActiveNetwork(), caps );
        assertFalse( LLSystemHelp.isOnline( c ) );
        // Ethernet is added to the same capabilities, and they are set again so the active network
        // carries them.
        shadowOf( caps ).addTransportType( NetworkCapabilities.TRANSPORT_ETHERNET );
        shadowOf( cm ).setNetworkCapabilities( cm.getActiveNetwork(), caps );
        assertTrue( LLSystemHelp.isOnline( c ) );
        assertFalse( LLSystemHelp.isOnline( null ) );
    }

    @Test
    @Config( qualifiers = "de-rAT" )
    public void countryAndAwakeState()
    {
        LLAppActivity act = app.get();
        assertEquals( "AT", LLSystemHelp.getUserCountry( act ) );
        assertFalse( LLSystemHelp.isDeviceSleeping( act ) );
        // Pausing clears the resumed state, so the device counts as sleeping even though the
        // screen is interactive.
        app.pause();
        assertTrue( LLSystemHelp.isDeviceSleeping( act ) );
        app.resume();
        assertFalse( LLSystemHelp.isDeviceSleeping( act ) );
        assertTrue( LLSystemHelp.isDeviceSleeping( null ) );
    }

    @Test
    public void appSettingsOpenThisPackage()
    {
        LLAppActivity act = app.get();
        // The started intent opens this package's details screen as a new task.
        assertTrue( LLSystemHelp.goToAppSettings( act ) );
        Intent i = shadowOf( act ).getNextStartedActivity();
        assertEquals( Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction() );
        assertEquals( "package:" + act.getPackageName(), i.getDataString() );
        assertTrue( ( i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK ) != 0 );
    }
}
