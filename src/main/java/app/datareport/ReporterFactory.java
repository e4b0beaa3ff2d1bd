/*
 * Returns a reporter or a logger for a context and app id, or null when the context is null; the
 * reporter is RpcReporter's shared instance, and getDeviceId yields null.
 */
package app.datareport;

import android.content.Context;

import report.ReportService;
import report.ReportServiceImpl;

public class ReporterFactory {
    public static Reporter getReporter(Context context, final String appId) {
        if (context == null)
            return null;
        return RpcReporter.getInstance(context, appId);
    }

    public static ReportService getLogger(Context context, final String appId) {
        if (context == null)
            return null;
        return ReportServiceImpl.getInstance(context, appId);
    }

    public static String getDeviceId() {
        return null;
    }

}
