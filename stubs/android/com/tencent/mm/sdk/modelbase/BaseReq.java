/* Stand-in for the WeChat SDK (a sign-in, sharing and payment service, not rebuilt): the base of a request sent to the WeChat app. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
