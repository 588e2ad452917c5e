/* Stand-in for the WeChat SDK (a sign-in, sharing and payment service, not rebuilt): the request that shares a message to a chat (scene 0), the timeline (1) or favourites (2). */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
