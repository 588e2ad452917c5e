/* Stand-in for the WeChat SDK (a sign-in, sharing and payment service, not rebuilt): a web page to share. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
