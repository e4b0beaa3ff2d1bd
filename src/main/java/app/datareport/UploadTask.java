/*
 * Runnable that performs one data report on a worker thread and passes the outcome back through
 * RpcReporter's static lastResult, which RpcReporter.report polls. On success the service's result
 * is published. On any Throwable a failed result with the stack trace in resultCode is published
 * instead, so a failure ends the wait rather than running into the timeout.
 */
package app.datareport;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import android.util.Log;

public class UploadTask implements Runnable {

    public final DataReportRequest request;
    public final RpcReporter owner;

    public UploadTask(RpcReporter owner, DataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            RpcReporter.setLastResult(RpcReporter.getDataReportService(owner).reportData(request));
        } catch (Throwable e) {
            // Filled before it is published: report() returns as soon as it sees a result.
            DataReportResult failed = new DataReportResult();
            failed.success = false;
            failed.resultCode = "static data rpc upload error, "
                    + Log.getStackTraceString(e);
            RpcReporter.setLastResult(failed);
            new StringBuilder("rpc failed:").append(Log.getStackTraceString(e));
        }

    }
}
