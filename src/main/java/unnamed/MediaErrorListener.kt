package unnamed

import android.media.MediaPlayer
import org.cocos2dx.llutil.LLAudioMedia

/**
 * A player error resets the entry by force, releasing its player; the error counts as handled.
 */
class MediaErrorListener(private val media: LLAudioMedia) : MediaPlayer.OnErrorListener {

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        media.resetPlayerWithForce(true)
        return true
    }
}
