package unnamed

import kotlinx.coroutines.CoroutineScope
import org.cocos2dx.llutil.LLAudioBackground

/**
 * Action 0 pauses the background music, 1 resumes it and 2 stops it by releasing the player.
 * A stop keeps currentSoundPath, so a later resumeMusic loads the track again.
 */
class MusicControlTask(
    private val action: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val player = synchronized(LLAudioBackground.lock) { LLAudioBackground.exoPlayer }
        when (action) {
            0 -> player?.pause()
            1 -> player?.play()
            2 -> LLAudioBackground.INSTANCE.stopAndReleasePlayer()
        }
    }
}
