/*
 * Contract for two uploads: a data report request that yields a result, and a log string that
 * yields a success flag.
 */
package app.datareport;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface Reporter {
	public DataReportResult report(final DataReportRequest req) throws InterruptedException;
	public boolean uploadLog(final String log) throws JSONException;
}
