/*
 * Holds the recording state and lazily created audio objects for the activity. The recorder, the
 * recording flag and the player pool are static, so every instance shares them, and the pool keeps
 * the activity of whichever instance created it first. LLAudio drives the recorder through
 * getRecorder, setIsRecording and resetMediaRecorder.
 */
package org.cocos2dx.tools;

import android.media.MediaRecorder;
import android.os.Build;

import org.cocos2dx.cpp.ComAppActivity;
import org.cocos2dx.llutil.LLAudioPlayerPool;

import unnamed.RecorderApi31;

public class LLAudioHelp {
    private final static boolean debugClass = false;
    private final static String TAG = "cocos2dj::" + LLAudioHelp.class.getSimpleName();

    private final ComAppActivity mActivity;

    private static boolean isRecording = false;
    private static MediaRecorder audioRecorder = null;
    private static LLAudioPlayerPool audioPlayerPool = null;

    public LLAudioHelp(final ComAppActivity activity) {
        mActivity = activity;
    }

    public LLAudioPlayerPool getAudioPlayerPool() {
        if (audioPlayerPool == null) {
            audioPlayerPool = new LLAudioPlayerPool(mActivity);
        }
        return audioPlayerPool;
    }

    public boolean getIsRecording() {
        return isRecording;
    }

    public MediaRecorder getRecorder() {
        if (audioRecorder == null) {
            // From Android 12 (API 31) the recorder comes from RecorderApi31 with the activity;
            // older versions use the no-argument constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioRecorder = RecorderApi31.createRecorder(mActivity);
            } else {
                audioRecorder = new MediaRecorder();
            }
        }
        return audioRecorder;
    }

    public void init() {
    }

    /**
     * Releases the old recorder and builds a replacement, so callers can use getRecorder again; if
     * only the creation throws, audioRecorder stays null and the next getRecorder tries again.
     */
    public void resetMediaRecorder() {
        try {
            if (audioRecorder != null) {
                audioRecorder.release();
                audioRecorder = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioRecorder = RecorderApi31.createRecorder(mActivity);
            } else {
                audioRecorder = new MediaRecorder();
            }
        } catch (Exception e) {

        }
    }

    public void setIsRecording(boolean isRecording) {
        LLAudioHelp.isRecording = isRecording;
    }
}
