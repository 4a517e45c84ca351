// Stand-in for the app's boundary to the Alipay SDK (the SDK is not served here; no Alipay app exists
// on this host). It answers as Alipay does when the user backs out: what 1 with the result string
// "resultStatus={6001};memo={...};result={}". Nothing here ever answers paid; only a test's own call
// to answerNextWith may choose another status for the next payment.
package com.melnelix.englishxiu.pay.crypto;

import android.app.Activity;
import android.os.Handler;

public class AlipayPayment {
    private static String nextStatus;
    private final Handler handler;

    /** For tests only: the next payment answers with this resultStatus instead of 6001. */
    public static void answerNextWith(String status) {
        nextStatus = status;
    }

    public AlipayPayment(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public void pay(String goodsName, String goodsDesc, String totalFee, String orderNumber, String userId) {
        String status = nextStatus == null ? "6001" : nextStatus;
        nextStatus = null;
        String memo = "6001".equals(status) ? "操作已经取消。" : "";
        handler.obtainMessage(1, "resultStatus={" + status + "};memo={" + memo + "};result={out_trade_no=\"" + orderNumber + "\"}").sendToTarget();
    }
}
