/*
 * A lazily created singleton that forwards reports to a Reporter from ReporterFactory. getInstance
 * must be called with a non-null context before execute or reportText, because that call sets the
 * shared client. execute converts the payload to a DataReportRequest with ReportMapper, sends it
 * and maps the result back. reportText passes text straight to uploadLog.
 */
package report;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import app.datareport.Reporter;
import app.datareport.ReporterFactory;

import app.reportmodel.ReportMapper;
import app.reportmodel.ReportPayload;
import app.reportmodel.ReportResponse;

import org.json.JSONException;

public class ReportServiceImpl implements ReportService {

    public static ReportService instance;

    public static Reporter client;

    // The shared instance is created once; the key only matters on the first call.
    public static ReportService getInstance(Context context, String key){
        // A null context returns null and creates nothing, which leaves client unset.
        if(context == null){
            return null;
        }
        if(instance == null){
            client = ReporterFactory.getReporter(context, key);
            instance = new ReportServiceImpl();
        }
        return instance;
    }

    @Override
    public ReportResponse execute(ReportPayload payload) throws InterruptedException {
        DataReportRequest request = ReportMapper.toRequest(payload);

        return ReportMapper.toResponse(client.report(request));
    }

    @Override
    public boolean reportText(String text) throws JSONException {
        return client.uploadLog(text);
    }
}
