package app.reportmodel;

import java.util.Map;

/**
 * One report as the app builds it: what kind of report it is and its key-value data.
 */
public class ReportPayload {
    public String bizType;
    public Map<String, String> bizData;
}
