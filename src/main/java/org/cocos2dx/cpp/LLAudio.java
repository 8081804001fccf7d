/*
 * Static helpers that drive the activity's shared players and recorder for the C++ side, keeping
 * playback state in flags stored on AppActivity. Background music takes two steps:
 * prepareBackgroundMusic stores the path and sets the data source on the background player, then
 * playMusic prepares it and starts a loop; resume, pause and stop read and update the
 * isPlayingBackground flag. Short sounds use the shared sound player, guarded by its isPlaying
 * state, or a throwaway player from forcePlaySound. A path starting with "/" is opened from the
 * file system, and any other path from the APK assets. Failures are logged and the affected player
 * or recorder is handed back to the activity to reset, so no exception reaches the caller.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileInputStream;

public class LLAudio {
    private static final String TAG = "cocos2dj::LLAudio";
    private static final boolean debugClass = false;

    /**
     * record writes its output file into this cache directory.
     */
    public static String tmpSoundPath( Context p_ctx ){
        return p_ctx.getCacheDir().getAbsolutePath();
    }

    /**
     * The result of the limited variant is ignored, so this always returns true, even when loading
     * fails twice.
     */
    public static boolean prepareBackgroundMusic( final AppActivity p_activity, String path ){
        boolean done = false;
        prepareBackgroundMusicWithLimit( p_activity, path, false );
        done = true;
        return done;
    }

    /**
     * The first call passes false for tried and the retry passes true. A second failure therefore
     * only resets the player and stops, so there is at most one retry. The path is stored before
     * loading, so resumeMusic sees it even if loading fails.
     */
    public static boolean prepareBackgroundMusicWithLimit( final AppActivity p_activity, String path, boolean tried ){
        boolean bTryReset = false;

        try{
            p_activity.setBackgroundMusicPath( path );
            MediaPlayer mp = p_activity.getBackgroundPlayer();
            if ( path.startsWith("/")){
                try ( FileInputStream fi = new FileInputStream( path ) ) {
                    mp.setDataSource(fi.getFD());
                }

            } else {
                // An asset inside the APK is described by a descriptor, a start offset and a
                // length, so setDataSource needs all three to read only that asset's bytes.
                try ( AssetFileDescriptor afd = p_activity.getAssets().openFd(path) ) {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            }
        } catch( Exception e ){
            Log.e(TAG, "  > Exception: " + e.toString() );
            bTryReset = true;
        }

        // on failure reset the player and retry once
        if ( bTryReset ){
            try {
                p_activity.resetBackgroundPlayer();
                if ( !tried ){
                    prepareBackgroundMusicWithLimit( p_activity, path, true );
                }
            } catch( Exception e ){
                Log.e(TAG, "  > Exception: " + e.toString() );
            }
        }

        return true;
    }

    /**
     * This needs a data source already set by prepareBackgroundMusic. The path is only checked for
     * being empty and is not loaded here. It returns false for an empty path, when the background
     * flag is already set, when there is no player, or on any exception.
     */
    public static boolean playMusic( final AppActivity p_activity, String path, final float volume ){
        boolean done = false;
        boolean bTryReset = false;

        if ( path.equals("")){
            return done;
        }

        try {
            if ( !p_activity.getIsPlayingBackground() ) {
                MediaPlayer mp = p_activity.getBackgroundPlayer();
                if ( mp != null ){

                    // prepare is synchronous, so the player is ready when setLooping and start run
                    // on the next lines.
                    mp.prepare();

                    mp.setLooping( true );
                    mp.setVolume( volume, volume );
                    p_activity.setIsPlayingBackground(true);
                    mp.start();
                    done = true;
                }
            }

        } catch ( Exception e){
            Log.e(TAG, "  > Exception: " + e.toString() );
            bTryReset = true;
        }

        if ( bTryReset ){
            try {
                p_activity.resetBackgroundPlayer();
            } catch( Exception e ){
                Log.e(TAG, "  > Exception: " + e.toString() );
            }
        }
        return done;
    }

    /**
     * This returns false only for an empty stored path or a missing player. If the flag is already
     * set it returns true without touching the player.
     */
    public static boolean resumeMusic( final AppActivity p_activity ){
        boolean done = false;
        boolean bTryReset = false;
        try {
            String path = p_activity.getBackgroundMusicPath();
            if ( "".equals(path) ){
                return done;
            }
            if ( p_activity.getIsPlayingBackground() ){
                done = true;
                return done;
            }

            MediaPlayer mp = p_activity.getBackgroundPlayer();
            if ( mp == null ){
                return done;
            }

            mp.start();
            p_activity.setIsPlayingBackground(true);
            done = true;

        } catch (Exception e) {
            bTryReset = true;
            Log.e(TAG, "  > Exception: " + e.toString() );
        }

        if ( bTryReset ){
            try {
                p_activity.resetBackgroundPlayer();
            } catch( Exception e ){
                Log.e(TAG, "  > Exception: " + e.toString() );
            }
        }

        // This is also reached after an exception, so a failed resume still reports true.
        done = true;
        return done;
    }

    /**
     * If the flag is clear this returns at once without calling pause. Every path returns true.
     */
    public static boolean pauseMusic( final AppActivity p_activity ){
        boolean done = false;
        boolean bTryReset = false;
        try {
            if ( !p_activity.getIsPlayingBackground() ){
                done = true;
                return done;
            }

            MediaPlayer mp = p_activity.getBackgroundPlayer();
            mp.pause();
            p_activity.setIsPlayingBackground( false );
            done = true;
        } catch (Exception e) {
            bTryReset = true;
            Log.e(TAG, "  > Exception: " + e.toString() );
        }

        if ( bTryReset ){
            try {
                p_activity.resetBackgroundPlayer();
            } catch( Exception e ){
                Log.e(TAG, "  > Exception: " + e.toString() );
            }
        }
        done = true;

        return done;
    }

    /**
     * The player is passed to resetBackgroundPlayer rather than paused, and only when the flag is
     * set. Every path returns true.
     */
    public static boolean stopMusic( final AppActivity p_activity ){
        boolean done = false;
        try {
            if ( p_activity.getIsPlayingBackground() ) {
                MediaPlayer mp = p_activity.getBackgroundPlayer();
                p_activity.resetBackgroundPlayer();
                p_activity.setIsPlayingBackground( false );
            }

        } catch (Exception e) {
            Log.e(TAG, "  > Exception: " + e.toString() );
        }

        done = true;
        return done;
    }

    /**
     * This checks the player's own isPlaying state, not the activity's isPlaying flag, and it
     * leaves that flag unchanged. Every path returns true.
     */
    public static boolean stopPlayer( final AppActivity p_activity ){
        boolean done = false;
        try {
            MediaPlayer mp = p_activity.getPlayer();
            if ( mp.isPlaying() )
            {
                mp.stop();
                mp.reset();
            }

        } catch (Exception e) {
            Log.e(TAG, "  > Exception: " + e.toString() );
            p_activity.resetMediaPlayer();
        }
        done = true;
        return done;
    }

    // playSound only if nothing else is playing
    public static boolean playSound( final AppActivity p_activity, String path, final float volume, final boolean interupt ){
        boolean bTryReset = false;
        boolean done = false;

        if ( path.equals("")){
            return done;
        }
        try {
            MediaPlayer mp = p_activity.getPlayer();

            // When the shared player is busy this returns false even if interupt hands the sound
            // to forcePlaySound and it starts there.
            if ( mp.isPlaying() ) {
                if ( interupt ){
                    forcePlaySound( p_activity, path, volume );
                }
                return done;
            }
            if ( path.startsWith("/")){
                try ( FileInputStream fi = new FileInputStream( path ) ) {
                    mp.setDataSource(fi.getFD());
                }

            } else {
                try ( AssetFileDescriptor afd = p_activity.getAssets().openFd(path) ) {
                    mp.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
                }
            }

            mp.prepare();
            mp.setVolume( volume, volume );
            mp.start();
            p_activity.setIsPlaying(true);

            // Completion clears the flag and resets the shared player to idle, so the next
            // playSound can set a new data source on it.
            mp.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
                public void onCompletion( MediaPlayer mp ){
                    boolean localdebug = debugClass;
                    if ( localdebug ) Log.d( TAG, "  > onCompletion " );
                    p_activity.setIsPlaying(false);
                    mp.stop();
                    mp.reset();
                }
            });

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener. The isPlaying flag therefore stays set after an error.
            mp.setOnErrorListener( new MediaPlayer.OnErrorListener(){
                @Override
                public boolean onError( MediaPlayer p_player, int p_what, int p_extra ){
                    boolean localdebug = debugClass;
                    if ( localdebug ) Log.d( TAG, "  > player onError " );
                    return true;
                }
            });
            done = true;

        } catch( Exception e ){
            Log.e(TAG, "  > Exception: " + e.toString() );
            bTryReset = true;
        }

        // A failed load or start leaves the shared player in an unknown state, so the activity
        // rebuilds it through resetMediaPlayer.
        if ( bTryReset ){
            try {
                p_activity.resetMediaPlayer();
            } catch( Exception e ){
                Log.e(TAG, "  > Exception: " + e.toString() );
            }
        }
        return done;
    }

    /**
     * Each call builds its own player, which nothing keeps a reference to. Its completion and
     * error listeners release it, and a failed setup releases it at once. It never touches the
     * shared player or its flags. Returns true once playback has started.
     */
    public static boolean forcePlaySound( final AppActivity p_activity, String path, final float volume ){
        boolean done = false;

        if ( path.equals("")){
            return done;
        }
        // The player is declared outside the try so that the catch can release it when setup fails
        // part way.
        MediaPlayer p_player = null;
        try {
            p_player = new MediaPlayer();
            if ( path.startsWith("/")){
                try ( FileInputStream fi = new FileInputStream( path ) ) {
                    p_player.setDataSource(fi.getFD());
                }

            } else {
                try ( AssetFileDescriptor afd = p_activity.getAssets().openFd(path) ) {
                    p_player.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
                }
            }

            p_player.prepare();
            p_player.setVolume( volume, volume );
            p_player.start();

            // The listeners are attached only after start succeeds. A player that fails earlier is
            // released by the catch instead.
            p_player.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp){
                    boolean localdebug = debugClass;
                    if ( localdebug ) Log.d( TAG, "  > onCompletion " );
                    mp.stop();
                    mp.reset();
                    mp.release();

                }
            });
            p_player.setOnErrorListener( new MediaPlayer.OnErrorListener(){
                @Override
                public boolean onError( MediaPlayer p_player, int p_what, int p_extra ){
                    boolean localdebug = debugClass;
                    if ( localdebug ) Log.d( TAG, "  > player onError " );
                    p_player.stop();
                    p_player.reset();
                    p_player.release();
                    return true;
                }
            });
            done = true;
        } catch( Exception e ){
            Log.e(TAG, "  > Exception: " + e.toString() );
            if ( p_player != null ) p_player.release();
        }
        return done;
    }


    /**
     * Acts only when the isPlaying flag, which playSound sets, is set; the shared player is then
     * stopped and reset to idle. Always returns true.
     */
    public static boolean stopAllSounds( final AppActivity p_activity ){
        boolean done = false;
        try {
            if ( p_activity.getIsPlaying() ){
                MediaPlayer mp = p_activity.getPlayer();
                p_activity.setIsPlaying(false);
                mp.stop();
                mp.reset();
            }

        } catch (Exception e) {
            Log.e(TAG, "  > Exception: " + e.toString() );
            p_activity.resetMediaPlayer();
        }

        done = true;
        return done;
    }

 // if ifUser == true then path can be used as a direct path to user sound

    public static int durationForFile( final AppActivity p_activity, String path, boolean ifUser ){
        // The result is in milliseconds. This loads into the shared sound player and resets it to
        // idle afterwards. Any failure, including one from a player that is not idle, resets that
        // player and returns 0.
        int iResult = 0;

        MediaPlayer mp = p_activity.getPlayer();
        try {
            if ( ifUser ){
                try ( FileInputStream fi = new FileInputStream( path ) ) {
                    mp.setDataSource(fi.getFD());
                }

            } else {
                try ( AssetFileDescriptor afd = p_activity.getResources().getAssets().openFd(path) ) {
                    mp.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
                }
            }
            mp.prepare();
            // For example, a 2.5 second clip gives 2500.
            iResult = mp.getDuration(); // 0 is bad
            mp.reset();

        } catch (Exception e) {
            Log.e(TAG, "  > Exception: " + e.toString() );
            p_activity.resetMediaPlayer();
        }

        return iResult;
    }

    /**
     * This returns true only when the record-audio permission is granted and the device reports a
     * microphone feature.
     */
    public static boolean hasMicrophone( final AppActivity p_activity ) {
        boolean done = false;
        String checkPermission = LLPermHelp.androidStringPermCode( LLPermHelp.LL_PERM_RECORD_AUDIO );

        if ( !p_activity.isPermission( checkPermission ) ){
            return done;
        }

        if (p_activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            done = true;
        }
        return done;
    }

    // toggles recording into the temporary sound file
    public static boolean record( final AppActivity p_activity ){
        boolean done = false;
        String checkPermission = LLPermHelp.androidStringPermCode( LLPermHelp.LL_PERM_RECORD_AUDIO );
        if ( !p_activity.isPermission( checkPermission ) ){
            return done;
        }

        try {
            MediaRecorder mr = p_activity.getRecorder();

            // The stop branch leaves done false, so stopping a recording returns false. Only a
            // successful start returns true.
            if ( p_activity.getIsRecording() ){
                p_activity.setIsRecording(false);
                mr.stop();
                mr.reset();
                p_activity.resetMediaRecorder();
            } else {

                String mFileName = tmpSoundPath( p_activity );
                // For example, a cache directory of /data/x/cache gives
                // /data/x/cache/tmpSound.3gp. Every recording reuses this name, so each new
                // recording replaces the previous one.
                mFileName = mFileName + "/tmpSound.3gp";

                // MediaRecorder requires this order: the audio source before the output format,
                // the format before the encoder, and all of them before prepare and start.
                mr.setAudioSource(MediaRecorder.AudioSource.MIC);
                mr.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // 30 * 1000 = 30000 ms, which caps a recording at 30 seconds.
                mr.setMaxDuration(30 * 1000);

                mr.setOutputFile(mFileName);
                mr.prepare();
                mr.start();
                p_activity.setIsRecording(true);
                done = true;
            }

        } catch (Exception e) {
            Log.e(TAG, "  > Exception: " + e.toString() );
            p_activity.resetMediaRecorder();
        }

        return done;
    }

    /**
     * This native method is implemented on the C++ side; stopRecord calls it once the recorder has
     * been stopped.
     */
    public static native void cppDidStopRecord();
    /**
     * This returns false when the permission is missing or there is no recorder. Otherwise it
     * notifies C++ even if no recording was running. If stopping throws, the notification is
     * skipped and it returns false.
     */
    public static boolean stopRecord( final AppActivity p_activity ){
        boolean done = false;
        String checkPermission = LLPermHelp.androidStringPermCode( LLPermHelp.LL_PERM_RECORD_AUDIO );
        if ( !p_activity.isPermission( checkPermission ) ){
            return done;
        }

        MediaRecorder mr = p_activity.getRecorder();
        if ( mr == null ){
            return done;
        }

        try {
            if ( p_activity.getIsRecording() ){
                p_activity.setIsRecording(false);
                mr.stop();
                mr.reset();
                p_activity.resetMediaRecorder();
            }
            cppDidStopRecord();
            done = true;
        } catch (Exception e) {
            Log.e(TAG, "  > Exception: " + e.toString() );
            p_activity.resetMediaRecorder();
        }

        return done;
    }
}
