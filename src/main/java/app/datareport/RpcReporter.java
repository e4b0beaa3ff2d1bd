/*
 * Sends data reports and logs through two remote service objects. report hands the request to an
 * UploadTask on a new thread. It then polls the static lastResult field, which the task writes,
 * until a result appears or the time limit passes. uploadLog calls the log service on the calling
 * thread and reads the success flag from its JSON reply.
 */
package app.datareport;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CommonUtil;

public class RpcReporter implements Reporter {

    /**
     * Set by the first getInstance call; later calls get this same object even if they pass
     * another context or app id.
     */
    public static RpcReporter instance = null;
    /**
     * Written by the worker thread and read by the polling thread; volatile so the poller sees the
     * write without taking a lock.
     */
    public static volatile DataReportResult lastResult = null;
    /**
     * Serializes report calls, so only one upload at a time resets and waits on the shared
     * lastResult.
     */
    private static final Object REPORT_LOCK = new Object();

    public w_2 rpcFactory = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;

    /**
     * Both service objects come from the same h_2 instance and share one aa object that is given
     * the app id.
     */
    public RpcReporter(Context context, final String appId) {
        final aa rpcClientRuleSet = new aa();
        rpcClientRuleSet.a(appId);
        rpcFactory = new h_2(context);
        bugTrackService = rpcFactory
                .a(BugTrackMessageService.class, rpcClientRuleSet);
        dataReportService = rpcFactory
                .a(DataReportService.class, rpcClientRuleSet);

    }

    public static synchronized RpcReporter getInstance(Context context, final String appId) {
        if (instance == null)
            instance = new RpcReporter(context, appId);
        return instance;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    public static DataReportResult setLastResult(DataReportResult lastResult) {
        RpcReporter.lastResult = lastResult;
        return lastResult;
    }

    public static DataReportService getDataReportService(RpcReporter rpc) {
        return rpc.dataReportService;
    }

    @Override
    public DataReportResult report(final DataReportRequest req) throws InterruptedException {
        if (req == null) {
            return null;
        }
        // Limit in milliseconds: each round sleeps 50 ms and the loop stops once the counter drops
        // below zero, after 6001 sleeps (about 300 s); lastResult is then still null if nothing
        // arrived.
        final int max_counter = 300 * 1000;
        int counter = max_counter;
        synchronized (REPORT_LOCK) {
        if (dataReportService != null) {
            // send data asynchronously
            lastResult = null;
            new Thread(new UploadTask(this, req)).start();
            // poll until the worker stores a result or the timeout runs out
            while (true) {
                if (lastResult != null) {
                    break;
                }
                if (counter < 0) {
                    break;
                }
                Thread.sleep(50);
                counter -= 50;
            }
        }
        return lastResult;
        }
    }

    @Override
    public boolean uploadLog(final String log) throws JSONException {
        if (CommonUtil.isBlank(log))
            return false;
        String result = null;
        if (bugTrackService != null) {

            try {
                // Any error from the service is swallowed, leaving result null so the method
                // returns false.
                result = bugTrackService.logCollect(log);
            } catch (Throwable e) {
            }
            boolean b = false;
            if (!CommonUtil.isBlank(result)) {
                // A reply that is not valid JSON, or has no success key, throws JSONException to
                // the caller.
                JSONObject json = new JSONObject(result);
                b = (Boolean) json.get("success");
            }
            return b;
        }
        return false;
    }

}
