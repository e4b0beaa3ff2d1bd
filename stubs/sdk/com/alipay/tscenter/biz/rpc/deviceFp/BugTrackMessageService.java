// Stand-in for the Alipay security report service's BugTrackMessageService: collects a log text;
// the reply is JSON with a boolean "success".
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    String logCollect(String log);
}
