/*
 * Creates Handlers whose messages are flagged asynchronous, reaching the platform factory or
 * constructor by reflection, and keeps one for the main looper wrapped as a coroutine dispatcher.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

abstract class AsyncHandlers {

    companion object {
        // Main-thread dispatcher; any failure while creating it yields null
        val mainDispatcher: HandlerDispatcher? = runCatching {
            createAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()

        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            // From API 28 the static createAsync factory is looked up and invoked reflectively, so
            // invoke takes a null receiver.
            if (Build.VERSION.SDK_INT >= 28) {
                val createAsyncMethod =
                    Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                return createAsyncMethod.invoke(null, looper) as Handler
            }
            // Below API 28, the three-argument constructor is looked up; only
            // NoSuchMethodException falls back.
            val handlerConstructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.java
                )
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                return Handler(looper)
            }
            // Arguments are the looper, no callback, and true for asynchronous messages.
            return handlerConstructor.newInstance(looper, null, true)
        }
    }
}
