// Stand-in for the Alipay SDK's PayTask (billing). No Alipay app or account can pay on this
// machine, so a payment never goes through: an order comes back as cancelled by the user (6001),
// an empty order as failed (4000). It never answers paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "empty order");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "payment not made: no Alipay on this device");
        }
        result.put("result", "");
        return result;
    }
}
