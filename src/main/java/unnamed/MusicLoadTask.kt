package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import org.cocos2dx.llutil.LLAudioBackground

/**
 * Replaces the background music: the previous player is released, then a new one loops the asset
 * at the volume. The player, path and volume are stored together under the lock.
 */
class MusicLoadTask(
    private val volume: Float,
    private val path: String,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LLAudioBackground.INSTANCE.stopAndReleasePlayer()
        val player = MediaEnginePlayerImpl(context)
        player.setAsset(path)
        player.setLooping(true)
        player.setVolume(volume)
        player.prepare()
        player.play()
        synchronized(LLAudioBackground.lock) {
            LLAudioBackground.exoPlayer = player
            LLAudioBackground.currentSoundPath = path
            LLAudioBackground.currentSoundVolume = volume
        }
    }
}
