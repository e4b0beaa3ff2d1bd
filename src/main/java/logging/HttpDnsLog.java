/*
 * Logging front end for the "HTTPDNS" tag. Each level method funnels into log, which formats the
 * message with String.format in Locale.US and passes it to LogDispatcher, but only for priorities
 * at or above minLevel. minLevel starts from the static block's scan of Android's isLoggable
 * settings for the tag, and setMinLevel can only lower it. Exceptions from formatting or dispatch
 * are caught and printed rather than thrown to the caller.
 */
package logging;

import android.util.Log;

import java.util.Locale;

public final class HttpDnsLog {

    public static int minLevel;

    public static void error(String message, Object... args) {
        error(null, message, args);
    }

    public static void error(Throwable tr, String message, Object... args) {
        log(Log.ERROR, tr, message, args);
    }

    public static void debug(String message, Object... args) {
        debug(null, message, args);
    }

    public static void debug(Throwable tr, String message, Object... args) {
        log(Log.DEBUG, tr, message, args);
    }

    public static void warn(String message, Object... args) {
        warn(null, message, args);
    }

    public static void warn(Throwable tr, String message, Object... args) {
        log(Log.WARN, tr, message, args);
    }

    public static void verbose(String message, Object... args) {
        verbose(null, message, args);
    }
    public static void verbose(Throwable tr, String message, Object... args) {
        log(Log.VERBOSE, tr, message, args);
    }

    public static void log(int priority, Throwable tr, String message, Object... args) {
        try {
            if (priority >= minLevel) {
                // Formatting runs even with no args, so a message containing a lone % throws here;
                // the catch below prints the error and that record is dropped.
                message = String.format(Locale.US, message, args);
                LogDispatcher.dispatch(priority, "HTTPDNS", message, tr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addLogger(Logger logger) {
        LogDispatcher.addLogger(logger);
    }

    public static boolean isLoggable(int priority) {
        return priority >= minLevel;
    }

    public static void setMinLevel(int priority) {
        // Keeps the smaller value: starting from ERROR (6), setMinLevel(3) lowers it to DEBUG,
        // while setMinLevel(7) leaves it at 6.
        minLevel = Math.min(priority, minLevel);
    }

    // Lowest consecutively loggable level from ERROR downwards; ASSERT when ERROR is not loggable.
    static {
        int level = Log.ASSERT;
        for (int pri = Log.ERROR; pri >= Log.VERBOSE; --pri) {
            if (Log.isLoggable("HTTPDNS", pri)) {
                level = pri;
            } else {
                break;
            }
        }
        minLevel = level;
    }
}
