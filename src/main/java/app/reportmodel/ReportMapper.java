package app.reportmodel;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Copies the app's report models onto the report service's request and back from its result.
 * Null maps to null: no request is sent for no payload, and no result (the wait ran out) gives no
 * response.
 */
public class ReportMapper {

    public static DataReportRequest toRequest(ReportPayload payload) {
        if (payload == null) {
            return null;
        }
        DataReportRequest request = new DataReportRequest();
        request.bizType = payload.bizType;
        request.bizData = payload.bizData;
        return request;
    }

    public static ReportResponse toResponse(DataReportResult result) {
        if (result == null) {
            return null;
        }
        ReportResponse response = new ReportResponse();
        response.success = result.success;
        response.resultCode = result.resultCode;
        return response;
    }
}
