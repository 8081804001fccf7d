/*
 * When run, passes the base folder, zip path and main-thread Handler to
 * LLExport.unzipInBackground; the int argument is accepted but not stored, and each task holds one
 * archive.
 */
package unnamed;

import android.os.Handler;

import org.cocos2dx.llutil.LLExport;

/** The background part of LLExport.unzipFilePaths. */
public final class UnzipTask implements Runnable {
    private final String m_baseDir;
    private final String m_zipPath;
    private final Handler m_mainHandler;

    public UnzipTask(String baseDir, String zipPath, Handler mainHandler, int kind) {
        m_baseDir = baseDir;
        m_zipPath = zipPath;
        m_mainHandler = mainHandler;
    }

    @Override
    public void run() {
        LLExport.unzipInBackground(m_baseDir, m_zipPath, m_mainHandler);
    }
}
