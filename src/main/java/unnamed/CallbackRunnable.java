package unnamed;

import org.cocos2dx.llutil.LLDownload;
import org.cocos2dx.llutil.LLExport;

/**
 * Work posted back to the main thread when a background task ends: 1 after a download, 2 after an unzip.
 */
public final class CallbackRunnable implements Runnable {
    private final int m_kind;

    public CallbackRunnable(int kind) {
        m_kind = kind;
    }

    @Override
    public void run() {
        if (m_kind == 1) LLDownload.runNoOpStart();
        else if (m_kind == 2) LLExport.runNoOpUnzip();
    }
}
