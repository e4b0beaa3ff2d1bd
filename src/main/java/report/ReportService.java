/*
 * Sends data either as a structured payload that returns a response, or as raw text that returns a
 * success flag.
 */
package report;

import app.reportmodel.ReportPayload;
import app.reportmodel.ReportResponse;

import org.json.JSONException;

public interface ReportService {

    ReportResponse execute(ReportPayload payload) throws InterruptedException;

    boolean reportText(String text) throws JSONException;
}
