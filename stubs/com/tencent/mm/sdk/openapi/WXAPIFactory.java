// Stand-in for the WeChat SDK (not served here; no WeChat app exists on this host). A pay request
// is answered as WeChat would after the user backs out: it starts <package>.wxapi.WXPayEntryActivity
// with a pay response (errCode -2, cancelled) that handleIntent hands to the app's onResp. Nothing
// here ever answers paid; only a test's own call to answerNextPayWith may choose another code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String TYPE = "stand_in_command_type", CODE = "stand_in_err_code", TEXT = "stand_in_err_text";
    private static Integer nextCode;

    /** For tests only: the next pay request is answered with this errCode instead of -2. */
    public static void answerNextPayWith(int errCode) {
        nextCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(TYPE, 0) != 5) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(CODE, -1);
                resp.errStr = intent.getStringExtra(TEXT);
                handler.onResp(resp);
                return true;
            }

            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                int code = nextCode == null ? -2 : nextCode;
                nextCode = null;
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(TYPE, 5).putExtra(CODE, code).putExtra(TEXT, code == -2 ? "user cancelled" : "");
                context.startActivity(intent);
                return true;
            }
        };
    }
}
