/*
 * Writes records to Android logcat for priorities 2 to 6 (VERBOSE to ERROR), appends any
 * throwable's stack trace, and splits long messages into several lines.
 */
package logging;

import android.os.Build;
import android.util.Log;

public final class LogcatLogger implements Logger {
    private String truncateTag(String tag) {
        String str = tag == null ? "" : tag;
        // Before API 24, tags longer than 23 characters are cut; a 30-character tag keeps its
        // first 23.
        return (23 < str.length() && Build.VERSION.SDK_INT < 24) ? str.substring(0, 23) : str;
    }

    private void printLog(int priority, String tag, String message, Throwable throwable) {
        String str = truncateTag(tag);
        String msg = message == null ? "" : message;

        if (throwable != null) {
            msg = msg + "\n" + Log.getStackTraceString(throwable);
        }

        if (4000 >= msg.length()) {
            Log.println(priority, str, msg);
            return;
        }

        // Long messages are split at line breaks and into chunks of at most 4000 chars.
        int newLine;
        int end;
        // For a 9000-character message with no newline, the chunks are 0 to 4000, 4000 to 8000 and
        // 8000 to 9000; start = end + 1 skips each newline itself, which is never printed.
        for (int start = 0, len = msg.length(); start < len; start = end + 1) {
            newLine = msg.indexOf('\n', start);
            newLine = -1 != newLine ? newLine : len;

            do {
                end = Math.min(newLine, start + 4000);
                Log.println(priority, str, msg.substring(start, end));
                start = end;
            } while (end < newLine);
        }
    }

    @Override
    public void log(int priority, String tag, String message, Throwable tr) {
        if (priority == 2 || priority == 3 || priority == 4 || priority == 5 || priority == 6) {
            printLog(priority, tag, message, tr);
        }
    }
}
