/*
 * Plays short sound effects through one shared SoundPool, caching each sound id under a key that
 * adds the file's modification time for file paths. playSound and preloadSound build the key,
 * evict older versions of the same path, then play a cached id or launch a load on an IO scope.
 * The pool's load-complete callback plays any pending request at its saved volume. The three maps
 * share those keys, and activeStreams lets stopAllSounds and release stop what is playing.
 */
package org.cocos2dx.llutil

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import unnamed.SoundLoadCoroutine
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object LLAudioSoundPool {
    private const val TAG = "cocos2dj::SoundPool"
    private const val debugClass = false

    private const val MAX_STREAMS = 10
    /**
     * Replaced by a new pool at release, so an activity created later in this process still plays
     * sounds.
     */
    @Volatile
    private var soundPool: SoundPool = createSoundPool()
    /**
     * SupervisorJob keeps one failed or cancelled load from cancelling the scope or the other
     * loads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Maps cache key to SoundPool sound id; onSoundLoadComplete finds keys by searching the
     * values.
     */
    val loadedSounds = ConcurrentHashMap<String, Int>()

    /**
     * A key present here means its load is still pending, so playSound saves the volume instead of
     * playing.
     */
    val loadingJobs = ConcurrentHashMap<String, Job>()
    /**
     * Holds only nonzero stream ids; iterating needs the set's lock, as stopAllSounds takes.
     */
    private val activeStreams = Collections.synchronizedSet(mutableSetOf<Int>())

    /**
     * Volume for a play requested before its load finished, consumed by onSoundLoadComplete.
     */
    val volumeMap = ConcurrentHashMap<String, Float>()

    private fun onSoundLoadComplete(soundId: Int, status: Int) {
        // 通过 ID 反查 key
        val key = loadedSounds.entries.firstOrNull {
            // Linear scan; if the id is not stored under any key yet, the callback changes
            // nothing.
            it.value == soundId
        }?.key

        // SoundPool reports status 0 on success; a sound asked to play plays here, when loading
        // finishes, at the volume saved when it was requested. A preloaded one has no saved
        // volume and stays silent.
        if (status == 0) {
            key?.let { resolvedKey ->
                // 成功，播放音效
                volumeMap[resolvedKey]?.let { volume -> playLoadedSound(resolvedKey, volume) }
                loadingJobs.remove(resolvedKey)
                volumeMap.remove(resolvedKey)
            }
        } else {
            // 失败，清理映射
            key?.let { resolvedKey ->
                loadedSounds.remove(resolvedKey)
                loadingJobs.remove(resolvedKey)
                volumeMap.remove(resolvedKey)
            }
        }
    }


    private fun createSoundPool(): SoundPool {
        return SoundPool.Builder()
            .setMaxStreams(MAX_STREAMS)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
            .apply {
                // Set on every new pool, so pools recreated by release keep the callback.
                setOnLoadCompleteListener { _, soundId, status ->
                    onSoundLoadComplete(soundId, status)
                }
            }
    }

    /**
     * 为 SoundPool 缓存 key 构建查询用的 key
     *
     * - 内置资源（无 "/"）：key = path，不追加 mtime
     * - 用户文件（含 "/"）：   key = "path|mtime"，文件重写后 mtime 改变，key 随之改变
     */
    private fun buildCacheKey(path: String): String {
        // For example, asset "click.ogg" stays "click.ogg", while "/sdcard/a.mp3" with mtime 1234
        // becomes "/sdcard/a.mp3|1234".
        if (!path.contains("/")) return path          // 内置资源
        // File.lastModified returns 0 for a missing file, so such a path keys as "path|0".
        val mtime = File(path).lastModified()
        return "$path|$mtime"
    }

    /**
     * 清除同一路径下所有旧的 mtime 缓存条目（保留 currentKey）。
     */
    private fun evictStaleUserFileEntries(path: String, currentKey: String) {
        if (!path.contains("/")) return          // 内置资源 key == path，无需清理
        val prefix = "$path|"
        // Matches only the same path with a different mtime suffix; the current key is kept.
        val staleKeys = loadedSounds.keys.filter { it.startsWith(prefix) && it != currentKey }
        staleKeys.forEach { staleKey ->
            loadedSounds.remove(staleKey)?.let { soundPool.unload(it) }
            loadingJobs.remove(staleKey)?.cancel()
            volumeMap.remove(staleKey)
        }
    }

    /**
     * Returns the new sound id, or null if loading throws; paths with "/" are files, others are
     * assets.
     */
    suspend fun loadSound(context: Context, path: String): Int? = withContext(Dispatchers.IO) {
        try {
            if (path.contains("/")) {
                soundPool.load(path, 1)
            } else {
                context.assets.openFd(path).use { soundPool.load(it, 1) }
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun playLoadedSound(key: String, volume: Float) {
        val soundId = loadedSounds[key] ?: return
        // Both channels at one volume, priority 1, no loop, normal rate.
        val streamId = soundPool.play(soundId, volume, volume, 1, 0, 1.0f)
        // play returns 0 on failure, so only real streams are tracked.
        if (streamId != 0) {
            activeStreams.add(streamId)
        }
    }

    fun playSound(context: Context, path: String, volume: Float = 1f) {
        if (path.all { it.isWhitespace() }) return
        val pathTrim = path.trim()
        val key = buildCacheKey(pathTrim)   // ← 含 mtime，文件重写后 key 不同

        // Paths containing this marker drop their cached id and bookkeeping on every call, forcing
        // a reload.
        if(pathTrim.indexOf("newwordtempkeyfile")>=0){
            if (loadedSounds.containsKey(key)) {
                loadedSounds.remove(key)?.let { soundPool.unload(it) }
            }
            if (loadingJobs.containsKey(key)) {
                loadingJobs.remove(key)
            }
            if (volumeMap.containsKey(key)) {
                volumeMap.remove(key)
            }
        }
        // 清理同路径的旧版本缓存（旧 mtime 的条目）
        evictStaleUserFileEntries(pathTrim, key)

        if (loadedSounds.containsKey(key)) {
            // a sound still loading (e.g. preloaded) plays when its load completes, at this volume
            if (loadingJobs.containsKey(key)) volumeMap[key] = volume
            else playLoadedSound(key, volume)
            return
        }

        loadingJobs[key]?.cancel()
        // Saved before launching so the completion callback finds it.
        volumeMap[key] = volume
        // Launched with flag 0; preloadSound passes 1 and saves no volume, so its load completes
        // silently.
        loadingJobs[key] = scope.launch(block = SoundLoadCoroutine(context, pathTrim, key, 0))
    }

    fun preloadSound(context: Context, path: String) {
        if (path.all { it.isWhitespace() }) return
        val pathTrim = path.trim()
        val key = buildCacheKey(pathTrim)

        if (loadedSounds.containsKey(key)) return
        evictStaleUserFileEntries(pathTrim, key)
        loadingJobs[key]?.cancel()
        loadingJobs[key] = scope.launch(block = SoundLoadCoroutine(context, pathTrim, key, 1))
    }

    fun release() {
        stopAllSounds()
        soundPool.release()
        // Old sound ids belong to the released pool, which is why the maps are cleared next.
        soundPool = createSoundPool()
        loadedSounds.clear()
        volumeMap.clear()
    }

    fun stopAllSounds() {
        synchronized(activeStreams) {
            activeStreams.forEach { soundPool.stop(it) }
            activeStreams.clear()
        }
        loadingJobs.values.forEach { it.cancel() }
        loadingJobs.clear()
    }
}
