package unnamed

import android.media.MediaPlayer
import org.cocos2dx.llutil.LLAudioMedia

/**
 * A finished sound resets its entry's player without releasing it, so the slot is free again.
 */
class MediaCompletionListener(private val media: LLAudioMedia) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        media.resetPlayerWithForce(false)
    }
}
