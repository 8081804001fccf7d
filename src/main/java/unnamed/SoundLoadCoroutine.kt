package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import org.cocos2dx.llutil.LLAudioSoundPool

class SoundLoadCoroutine(
    private val context: Context,
    private val path: String,
    private val key: String,
    private val variant: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 加载音频文件
            val loadedSoundID = LLAudioSoundPool.loadSound(context, path)
            // A null result (a failed load) throws NullPointerException here, which the catch below
            // handles like any failed load.
            val num = loadedSoundID as Number
            LLAudioSoundPool.loadedSounds.put(key, num.toInt())
        } catch (e: Exception) {
            // Variant 0 also forgets the stored volume; the other variant logs the failure instead
            if (this.variant == 0) {
                // Both branches drop the key's loading job after a failure.
                LLAudioSoundPool.loadingJobs.remove(key)
                LLAudioSoundPool.volumeMap.remove(key)
            } else {
                e.printStackTrace()
                LLAudioSoundPool.loadingJobs.remove(key)
            }
        }
    }
}
