package app.log;

import com.nostra13.universalimageloader.utils.L;

/**
 * The image loader's log switch and warnings, written through the library's logger.
 */
public final class ImageLogger {

    private ImageLogger() {
    }

    public static void setLoggingEnabled(boolean enabled) {
        L.writeLogs(enabled);
    }

    public static void warn(String message, Object... args) {
        L.w(message, args);
    }
}
