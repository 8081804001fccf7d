/*
 * Tests LLPermHelp and LLAudio on a started LLAppActivity. From the results, LL_PERM_RECORD_AUDIO
 * is code 0 and LL_PERM_FILE_WRITE is code 2, mapped to RECORD_AUDIO and WRITE_EXTERNAL_STORAGE. A
 * granted permission, or code 9, which the test name calls unknown, is answered at once with
 * cppPermissionResult(code, 1) and no system request. Otherwise the system request carries the
 * code as its requestCode, and each onRequestPermissionsResult call reports back. Recording needs
 * the microphone feature and the RECORD_AUDIO grant together. record toggles recording on and off,
 * and only stopRecord reports cppDidStopRecord.
 */
package org.cocos2dx.tools;

import android.content.Intent;
import android.media.MediaRecorder;
import android.view.WindowManager;

import java.io.File;

import nativestub.NativeCalls;
import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class PermissionRecordTest
{
    /**
     * Granting this name makes code LL_PERM_RECORD_AUDIO count as granted and lets LLAudio record.
     */
    private static final String MIC = "android.permission.RECORD_AUDIO";

    private static LLAppActivity startApp()
    {
        LLAppActivity act = Robolectric.buildActivity( LLAppActivity.class, new Intent( Intent.ACTION_MAIN ) ).setup().get();
        // Work posted during setup runs before the clear, so CALLS then holds only the calls the
        // test makes.
        ShadowLooper.idleMainLooper();
        NativeCalls.clear();
        return act;
    }

    @Test
    public void grantedOrUnknownAnswersAtOnceOtherwiseAfterTheSystemRequest()
    {
        LLAppActivity act = startApp();
        // The activity opts into drawing under a short-edge display cutout.
        assertEquals( WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, act.getWindow().getAttributes().layoutInDisplayCutoutMode );
        shadowOf( act.getApplication() ).grantPermissions( MIC );
        LLPermHelp.requestPermission( act, LLPermHelp.LL_PERM_RECORD_AUDIO );
        LLPermHelp.requestPermission( act, 9 );
        // A null last request shows that neither call reached the system dialog.
        assertNull( shadowOf( act ).getLastRequestedPermission() );
        assertEquals( "[cppPermissionResult(0, 1), cppPermissionResult(9, 1)]", NativeCalls.CALLS.toString() );

        NativeCalls.clear();
        // Robolectric does not grant this permission here, so the request must go through the
        // system.
        assertFalse( LLPermHelp.isPermissionByInt( act, LLPermHelp.LL_PERM_FILE_WRITE ) );
        LLPermHelp.requestPermission( act, LLPermHelp.LL_PERM_FILE_WRITE );
        ShadowActivity.PermissionsRequest req = shadowOf( act ).getLastRequestedPermission();
        assertEquals( 2, req.requestCode );
        assertEquals( "android.permission.WRITE_EXTERNAL_STORAGE", req.requestedPermissions[0] );
        // Nothing is reported until the system answers.
        assertTrue( NativeCalls.CALLS.isEmpty() );
        // Each answer is forwarded with code 2 and no dedupe: DENIED gives 0, GRANTED gives 1.
        act.onRequestPermissionsResult( 2, req.requestedPermissions, new int[] { PERMISSION_DENIED } );
        act.onRequestPermissionsResult( 2, req.requestedPermissions, new int[] { PERMISSION_GRANTED } );
        act.onRequestPermissionsResult( 2, req.requestedPermissions, new int[0] );  // cancelled
        assertEquals( "[cppPermissionResult(2, 0), cppPermissionResult(2, 1), cppPermissionResult(2, 0)]", NativeCalls.CALLS.toString() );
    }

    @Test
    public void recordTogglesIntoTheCacheAndNeedsThePermission()
    {
        LLAppActivity act = startApp();
        // The feature alone is not enough while RECORD_AUDIO is ungranted, so all three calls
        // return false and send nothing.
        shadowOf( act.getPackageManager() ).setSystemFeature( "android.hardware.microphone", true );
        assertFalse( LLAudio.record( act ) );
        assertFalse( LLAudio.stopRecord( act ) );
        assertFalse( LLAudio.hasMicrophone( act ) );
        assertTrue( NativeCalls.CALLS.isEmpty() );

        shadowOf( act.getApplication() ).grantPermissions( MIC );
        assertTrue( LLAudio.hasMicrophone( act ) );
        assertTrue( LLAudio.record( act ) );
        // Each record start creates a new recorder, so it is fetched again after every start.
        MediaRecorder rec = act.getAudioHelper().getRecorder();
        assertEquals( new File( act.getCacheDir(), "tmpSound.3gp" ).getPath(), shadowOf( rec ).getOutputPath() );
        assertEquals( ShadowMediaRecorder.STATE_RECORDING, shadowOf( rec ).getState() );
        assertFalse( LLAudio.record( act ) );  // the second call stops it
        // Stopping by the toggle releases the recorder but sends nothing to the native side.
        assertEquals( ShadowMediaRecorder.STATE_RELEASED, shadowOf( rec ).getState() );
        assertFalse( act.getAudioHelper().getIsRecording() );

        assertTrue( LLAudio.record( act ) );
        rec = act.getAudioHelper().getRecorder();
        assertTrue( LLAudio.stopRecord( act ) );
        assertEquals( ShadowMediaRecorder.STATE_RELEASED, shadowOf( rec ).getState() );
        assertFalse( act.getAudioHelper().getIsRecording() );
        // CALLS was never cleared after the empty check, so this single entry proves that only
        // stopRecord reported.
        assertEquals( "[cppDidStopRecord()]", NativeCalls.CALLS.toString() );
    }
}
