/*
 * Fans each log record out to every registered Logger, starting with a LogcatLogger added at class
 * load. The list is copied under the class lock, so addLogger can run concurrently while loggers
 * are called outside the lock.
 */
package logging;

import java.util.ArrayList;
import java.util.List;

public final class LogDispatcher {
    public static final List<Logger> loggers = new ArrayList<>();

    public static void dispatch(int priority, String tag, String message, Throwable tr) {
        List<Logger> snapshot;
        synchronized (LogDispatcher.class) {
            snapshot = new ArrayList<>(loggers);
        }
        for (Logger logger : snapshot) {
            logger.log(priority, tag, message, tr);
        }
    }

    public static synchronized void addLogger(Logger logger) {
        if (logger != null) {
            loggers.add(logger);
        }
    }

    static {
        loggers.add(new LogcatLogger());
    }
}
