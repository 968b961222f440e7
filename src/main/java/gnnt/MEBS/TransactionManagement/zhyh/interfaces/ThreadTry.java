package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * A thread whose run calls runTry and logs what it throws, so that a failure crashes nothing.
 */
public abstract class ThreadTry extends Thread {
    private static final String TAG = "ThreadTry";

    public abstract void runTry();

    @Override
    public void run() {
        // Catches Exception only; an Error still escapes and ends the thread.
        try {
            runTry();
        } catch (Exception e) {
            GnntLog.e(TAG, "runTry failed: " + e);
        }
    }
}
