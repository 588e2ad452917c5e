/* Stand-in for the WeChat SDK (a sign-in, sharing and payment service, not rebuilt): makes the app's link to the WeChat app, which is not installed. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * No WeChat app is installed, unless a test calls {@link #setWXAppInstalled(boolean)}. Even then a request goes
 * nowhere: no answer comes back by itself, and a payment is never answered as paid.
 * <p>
 * The WeChat app's answer to a sign-in reaches the app's entry activity as an intent with these extras, which
 * handleIntent hands on as a {@link SendAuth.Resp}:
 * {@link #EXTRA_TYPE} (int, {@link SendAuth#TYPE} = 1), {@link #EXTRA_ERR_CODE} (int, 0 = success, the default)
 * and {@link #EXTRA_CODE} (String, the sign-in code). An intent without a sign-in type carries no answer.
 */
public final class WXAPIFactory {
    public static final String EXTRA_TYPE = "wx_resp_type";
    public static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    public static final String EXTRA_CODE = "wx_resp_code";

    private static boolean installed;

    private WXAPIFactory() {
    }

    /** For tests only: whether the stand-in says the WeChat app is installed. */
    public static void setWXAppInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            /** True when handed to an installed WeChat app; no answer comes back from it. */
            @Override
            public boolean sendReq(BaseReq req) {
                return installed;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != SendAuth.TYPE) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
