package org.cocos2dx.cpp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Spreads sounds across SoundPool instances that each take at most MAX_STREAMS_PER_POOL sounds,
 * and adds a pool when all are full. Sounds are keyed by soundId, so two ids for one file load
 * that file twice.
 */
public class LLAudioPool {
    private static final String TAG = "cocos2dxj::LLAudioPool";
    private static final boolean debugClass = false;

    private List<SoundPoolContainer> containers = Collections.synchronizedList(new ArrayList<SoundPoolContainer>());

    /**
     * Always returns true; errors are only logged. The contains pass runs first, so a sound
     * already present is never loaded into a second pool.
     */
    public boolean loadPoolSound(Context context, String fileName, String soundId) {
        try {
            // Check if one of the loaded sound pools already contains the sound
            for (SoundPoolContainer c : containers) {
                if (c.contains(soundId)) {
                    return true;
                }
            }

            // Check if one of the loaded sound pools has capacity for an additional player
            for (SoundPoolContainer c : containers) {
                if (!c.isFull()) {
                    c.load(context, soundId, fileName);

                    return true;
                }
            }

            // Create and load the new sound pools
            SoundPoolContainer soundPool = new SoundPoolContainer();
            containers.add(soundPool);
            soundPool.load(context, soundId, fileName);
        } catch (Exception e) {
            Log.w(TAG, "Load sound error", e);
        }

        return true;
    }

    /**
     * A sound not yet loaded goes into the first pool with room and plays once its load completes.
     * Always returns true.
     */
    public boolean playPool(Context context, String fileName, String soundId, float volume, float pitch) {
        try {
            // Check if one of the loaded sound pools already contains the sound
            for (SoundPoolContainer c : containers) {
                if (c.contains(soundId)) {
                    c.play(context, soundId, fileName, volume, pitch);

                    return true;
                }
            }

            // Check if one of the loaded sound pools has capacity for an additional player
            for (SoundPoolContainer c : containers) {
                if (!c.isFull()) {
                    c.play(context, soundId, fileName, volume, pitch);

                    return true;
                }
            }

            // Create and load the new sound pools
            SoundPoolContainer soundPool = new SoundPoolContainer();
            containers.add(soundPool);
            soundPool.play(context, soundId, fileName, volume, pitch);
        } catch (Exception e) {
            Log.w(TAG, "Play sound error", e);
        }

        return true;
    }

    public void onPause() {
        for (SoundPoolContainer c : containers) {
            c.onPause();
        }
    }

    public void onResume() {
        for (SoundPoolContainer c : containers) {
            c.onResume();
        }
    }

    private static class SoundPoolContainer {
        /**
         * Serves both as the stream limit of the SoundPool and as the number of sounds each
         * container takes.
         */
        private static final int MAX_STREAMS_PER_POOL = 3;

        /**
         * Plays on the music stream. The last argument is the sample-rate converter quality, 0.
         */
        SoundPool soundPool = new SoundPool(MAX_STREAMS_PER_POOL, AudioManager.STREAM_MUSIC, 0);
        Map<String, Integer> soundMap = new ConcurrentHashMap<String, Integer>(MAX_STREAMS_PER_POOL);
        // volume and pitch of each play that waits for its sample to load, by sample id
        Map<Integer, float[]> pendingPlays = new ConcurrentHashMap<Integer, float[]>();
        AtomicInteger size = new AtomicInteger(0);

        public void load(Context context, String soundId, String fileName) {
            try {
                // size is raised before loading and lowered on failure, so isFull counts every
                // sound this container holds or is loading.
                size.incrementAndGet();
                try (AssetFileDescriptor afd = context.getAssets().openFd(fileName)) {
                    soundMap.put(soundId, soundPool.load(afd, 1));
                }
            } catch (Exception e) {
                size.decrementAndGet();
                Log.w(TAG, "Load sound error", e);
            }
        }

        public void play(Context context, String soundId, final String fileName, final float volume, final float pitch) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            Integer soundPoolId = soundMap.get(soundId);
            if (soundPoolId == null) {
                // SoundPool keeps one listener, so this one replaces any earlier one. It plays
                // only a sample that a play is waiting for and that loaded (status 0), with that
                // play's volume and pitch; a sample loaded through load is not played.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        try {
                            float[] pending;
                            synchronized (pendingPlays) {
                                pending = pendingPlays.remove(sampleId);
                            }
                            // Priority 1 and loop 0 play the sound once. pitch is the playback
                            // rate, which SoundPool clamps to 0.5 to 2.0.
                            if (status == 0 && pending != null)
                                soundPool.play(sampleId, pending[0], pending[0], 1, 0, pending[1]);
                        } catch (Exception ex) {
                            // play errors after loading are ignored
                        }
                    }
                });

                // Sound not loaded yet. Load and play
                try {
                    size.incrementAndGet();
                    try (AssetFileDescriptor afd = context.getAssets().openFd(fileName)) {
                        synchronized (pendingPlays) {
                            int sampleId = soundPool.load(afd, 1);
                            soundMap.put(soundId, sampleId);
                            pendingPlays.put(sampleId, new float[]{volume, pitch});
                        }
                    }
                } catch (IOException ex) {
                    size.decrementAndGet();
                    Log.w(TAG, "Load/Play sound error", ex);
                }
            } else {
                try {
                    soundPool.play(soundPoolId, volume, volume, 1, 0, pitch);
                } catch (Exception ex) {
                    Log.w(TAG, "Play sound error", ex);
                }
            }
        }

        public boolean contains(String soundId) {
            return soundMap.containsKey(soundId);
        }

        public boolean isFull() {
            return size.get() >= MAX_STREAMS_PER_POOL;
        }

        public void onPause() {
            try {
                // autoPause pauses every active stream in this pool, and autoResume restarts only
                // those streams.
                soundPool.autoPause();
            } catch (Exception ex) {
                Log.w(TAG, "Pause SoundPool error", ex);
            }
        }

        public void onResume() {
            try {
                soundPool.autoResume();
            } catch (Exception ex) {
                Log.w(TAG, "Resume SoundPool error", ex);
            }
        }
    }
}
