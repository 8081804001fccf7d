/*
 * Static audio entry points for the activity: looping music goes to LLAudioBackground, one-shot
 * sounds go to LLAudioSoundPool, and recording uses the MediaRecorder shared through the
 * activity's audio helper. Durations are measured with a throwaway MediaPlayer and cached for the
 * process. Recording needs RECORD_AUDIO: record starts a capture into the cache directory, and
 * stopRecord ends it and tells native code through cppDidStopRecord. Most playback methods swallow
 * exceptions.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.llutil.LLAudioBackground;
import org.cocos2dx.llutil.LLAudioSoundPool;

public class LLAudio {
    private final static boolean debugClass = false;
    private final static String TAG = "cocos2dj::" + LLAudio.class.getSimpleName();
    private final static boolean useNewAudioPlayer = true;
    /**
     * Maps a cache key to a duration in milliseconds; a failed measurement stores 0, so that file
     * keeps reporting 0 while its key is unchanged.
     */
    private static final ConcurrentHashMap<String, Integer> sDurationCache = new ConcurrentHashMap<>();

    public static int durationForFile(LLAppActivity activity, String filePath, boolean isPrivate) {
        // Private files add their modification time to the key, so an edited file is measured
        // again; for example "/data/a.3gp" last changed at 5000 gets the key "/data/a.3gp|5000",
        // while asset paths are keyed by path alone.
        String cacheKey = isPrivate ? (filePath + "|" + new File(filePath).lastModified()) : filePath;
        Integer fromMap = sDurationCache.get(cacheKey);
        if (fromMap != null) {
            return fromMap;
        }
        int duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        AssetFileDescriptor afd = null;
        try {
            // isPrivate selects a filesystem path; otherwise filePath is opened from the APK
            // assets, using the descriptor's start offset and length because the asset can sit
            // inside a larger file.
            if (isPrivate) {
                // The descriptor only has to stay open until setDataSource returns, so the stream
                // is closed right after it, also when it throws.
                try (FileInputStream fs = new FileInputStream(filePath)) {
                    mediaPlayer.setDataSource(fs.getFD());
                }
            } else {
                AssetManager am = activity.getResources().getAssets();
                afd = am.openFd(filePath);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
            }
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {

        } finally {
            // The player is reset and released on every path, and the asset descriptor is closed,
            // so a failed prepare leaks neither.
            mediaPlayer.reset();
            mediaPlayer.release();
            try {
                if (afd != null) {
                    afd.close();
                }
            } catch (IOException ioe) {

            }
        }
        sDurationCache.put(cacheKey, duration);

        return duration;
    }

    public static boolean hasMicrophone(LLAppActivity ctx) {
        // Without the permission this returns false even when the device has a microphone.
        if (LLPermHelp.isPermission(ctx, LLPermHelp.androidStringPermCode(LLPermHelp.LL_PERM_RECORD_AUDIO))) {
            return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        }
        return false;
    }

    private static void innerStopMusic(LLAppActivity ctx) {
        try {
            LLAudioBackground.INSTANCE.stopMusic();
            LLAudioSoundPool.INSTANCE.stopAllSounds();
        } catch (Exception e) {

        }
    }

    /**
     * Any absolute path counts as a user file, such as "/sdcard/x.mp3"; asset-relative names such
     * as "sfx/a.mp3" do not.
     */
    private static boolean isUserFile(String path) {
        return path.startsWith("/");
    }

    public static boolean loadPoolSound(LLAppActivity ctx, String name, String path) {
        if (ctx == null) {
            return false;
        }
        try {
            LLAudioSoundPool.INSTANCE.preloadSound(ctx, name);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Background music is paused and can be resumed, but pool sounds are stopped outright.
     */
    public static boolean pauseMusic(LLAppActivity ctx) {
        try {
            LLAudioBackground.INSTANCE.pauseMusic();
            LLAudioSoundPool.INSTANCE.stopAllSounds();
        } catch (Exception e) {

        }
        return true;
    }

    public static boolean playPool(LLAppActivity ctx, String name, String path, float volume, float pitch) {
        if (ctx == null) {
            return false;
        }
        try {
            LLAudioSoundPool.INSTANCE.playSound(ctx, name, volume);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Null or empty paths fail. Looping sounds go to the background player, which refuses absolute
     * paths, and one-shot sounds go to the pool with the path as the sound name. Exceptions here
     * reach the caller.
     */
    public static boolean playSound(LLAppActivity ctx, String path, float volume, boolean loop) {
        if (path == null) {
            return false;
        }
        if (path.equals("")) {
            return false;
        }
        if (loop) {
            if (isUserFile(path)) {
                Log.e(TAG, "background cant be a use file.. : " + path);
                return false;
            }
            LLAudioBackground.INSTANCE.startLoadingSound(ctx, path, volume);
        } else {
            LLAudioSoundPool.INSTANCE.playSound(ctx, path, volume);
        }
        return true;
    }

    /**
     * Acts as a toggle: a call made while recording stops the capture, swaps in a fresh recorder
     * and returns false, so only a call that starts recording returns true.
     */
    public static boolean record(LLAppActivity ctx) {
        if (!LLPermHelp.isPermission(ctx, LLPermHelp.androidStringPermCode(LLPermHelp.LL_PERM_RECORD_AUDIO))) {
            return false;
        }
        try {
            MediaRecorder recorder = ctx.getAudioHelper().getRecorder();
            if (ctx.getAudioHelper().getIsRecording()) {
                ctx.getAudioHelper().setIsRecording(false);
                recorder.stop();
                recorder.reset();
                ctx.getAudioHelper().resetMediaRecorder();
                return false;
            }
            String tmpSoundPath = tmpSoundPath(ctx);
            String filePath = tmpSoundPath + "/tmpSound.3gp";
            // The THREE_GPP format matches the .3gp file name.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.getMaxAmplitude();
            recorder.setMaxDuration(30000);

            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            ctx.getAudioHelper().setIsRecording(true);
            return true;

        } catch (Exception e) {
            // A failure leaves the helper with a new recorder, while the recording flag is left as
            // it was.
            ctx.getAudioHelper().resetMediaRecorder();
            return false;
        }
    }

    public static boolean resumeMusic(LLAppActivity ctx) {
        try {
            LLAudioBackground.INSTANCE.resumeMusic(ctx);
        } catch (Exception e) {

        }
        return true;
    }

    public static boolean stopAllSounds(LLAppActivity ctx) {
        innerStopMusic(ctx);
        return true;
    }

    public static boolean stopMusic(LLAppActivity ctx) {
        innerStopMusic(ctx);
        return true;
    }

    public static boolean stopPlayer(LLAppActivity ctx) {
        innerStopMusic(ctx);
        return true;
    }

    /**
     * cppDidStopRecord is sent even when nothing was recording; only a missing permission, a null
     * recorder or a thrown exception skips it.
     */
    public static boolean stopRecord(LLAppActivity ctx) {
        if (!LLPermHelp.isPermission(ctx, LLPermHelp.androidStringPermCode(LLPermHelp.LL_PERM_RECORD_AUDIO))) {
            return false;
        }
        MediaRecorder recorder = ctx.getAudioHelper().getRecorder();
        if (recorder == null) {
            return false;
        }
        try {
            if (ctx.getAudioHelper().getIsRecording()) {
                ctx.getAudioHelper().setIsRecording(false);
                recorder.stop();
                recorder.reset();
                ctx.getAudioHelper().resetMediaRecorder();
            }
            cppDidStopRecord();
            return true;
        } catch (Exception e) {
            ctx.getAudioHelper().resetMediaRecorder();
            return false;
        }
    }

    /**
     * The cache directory is where record writes its tmpSound.3gp file.
     */
    public static String tmpSoundPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public native static void cppDidStopRecord();
}
