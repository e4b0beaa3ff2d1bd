// Stand-in for the Alipay security report service's DataReportResult: whether a report was taken,
// and its result code.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
    public boolean success;
    public String resultCode;
}
