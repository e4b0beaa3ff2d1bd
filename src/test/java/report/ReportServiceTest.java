/*
 * Builds the report service for one app id, sends a device report with empty business data, and
 * expects failure both from execute and from a plain-text report.
 */
package report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.reportmodel.ReportPayload;
import app.reportmodel.ReportResponse;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A data report whose service can't be reached comes back as a failed report, never as sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportServiceTest {

    @Test
    public void unreachableServiceGivesAFailedReport() throws Exception {
        ReportService service = ReportServiceImpl.getInstance(RuntimeEnvironment.getApplication(), "app-id");
        ReportPayload payload = new ReportPayload();
        payload.bizType = "device";
        payload.bizData = new HashMap<>();
        // Failure comes back in the response, not as an exception: success is false and resultCode
        // carries the upload error text.
        ReportResponse response = service.execute(payload);
        assertFalse(response.success);
        assertTrue(response.resultCode.startsWith("static data rpc upload error"));
        // reportText reports failure as false.
        assertFalse(service.reportText("log line"));
    }
}
