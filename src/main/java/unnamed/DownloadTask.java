/*
 * When run, hands the stored LLDownload and the main-thread Handler to the static
 * LLDownload.runDownloadTask; the int argument is accepted but never stored.
 */
package unnamed;

import android.os.Handler;

import org.cocos2dx.llutil.LLDownload;

/** The background part of LLDownload.startDownload. */
public final class DownloadTask implements Runnable {
    private final LLDownload m_download;
    private final Handler m_mainHandler;

    public DownloadTask(LLDownload download, int kind, Handler mainHandler) {
        m_download = download;
        m_mainHandler = mainHandler;
    }

    @Override
    public void run() {
        LLDownload.runDownloadTask(m_download, m_mainHandler);
    }
}
