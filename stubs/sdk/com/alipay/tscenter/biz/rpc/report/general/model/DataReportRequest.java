// Stand-in for the Alipay security report service's DataReportRequest: one data report.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}
