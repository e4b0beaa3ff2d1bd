// Stand-in for the UnionPay SDK's UPPayAssistEx (billing). No UnionPay payment control is on this
// machine, so startPay starts nothing and answers -1; no pay_result ever comes back, so nothing is
// paid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }
}
