/*
 * Runs one billing update on the given activity's billing helper when the task runs; the int
 * argument is accepted but never stored.
 */
package unnamed;

import org.cocos2dx.cpp.ComAppActivity;

/** What ComAppActivity.asyncTimerTesterBillingCall schedules: a billing refresh. */
public final class DelayedBillingTask implements Runnable {
    private final ComAppActivity m_activity;

    public DelayedBillingTask(int kind, ComAppActivity activity) {
        m_activity = activity;
    }

    @Override
    public void run() {
        m_activity.getBillingHelper().updateBillingProcess();
    }
}
