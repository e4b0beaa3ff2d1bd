// Stand-in for the Alipay security report service's DataReportRequest: one data report, its kind
// and its key-value data.
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportRequest {
    public String bizType;
    public Map<String, String> bizData;
}
