/*
 * Receives one log record: a logcat priority, a tag, the message and a throwable that may be null.
 */
package logging;

public interface Logger {
    void log(
        int priority,
        String tag,
        String message,
        Throwable throwable);
}
