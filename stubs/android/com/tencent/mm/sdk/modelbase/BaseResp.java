/* Stand-in for the WeChat SDK (a sign-in, sharing and payment service, not rebuilt): the base of the WeChat app's answer. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
