/*
 * Holds a static log level that all callers share. It defaults to ERROR, and setLogLevel changes
 * it for the whole process.
 */
package gnnt.MEBS.gnntUtil.log;

import android.util.Log;

/**
 * Logging through android.util.Log, from the set level up.
 */
public class GnntLog {
    private static ELogLevel mLogLevel = ELogLevel.ERROR;

    public static void setLogLevel(ELogLevel logLevel) {
        mLogLevel = logLevel;
    }

    public static void e(String tag, String msg) {
        // Both levels pass this test, since each compares at or below ERROR.
        if (mLogLevel.compareTo(ELogLevel.ERROR) <= 0) {
            Log.e(tag, msg);
        }
    }
}
