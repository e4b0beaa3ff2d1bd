package app.reportmodel;

/**
 * The outcome of one report: whether the service took it, and its result code (the failure text
 * when the call failed).
 */
public class ReportResponse {
    public boolean success;
    public String resultCode;
}
