/*
 * Reads and deletes messages. The summary, category and detail calls share one endpoint and differ
 * only in the parameter they send: none, messCate or messageId.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 消息中心：未读汇总、分类消息列表、消息详情与删除
 */
public class MessageModel extends BaseModel {

    public MessageModel(Context context) {
        super(context);
    }

    public void getMessage() {
        post(ProtocolConst.MESSAGE);
    }

    /** messCate: "toManager", "toCustomId" or "toALL" */
    public void categoryDetailMessage(String messCate) {
        post(ProtocolConst.MESSAGE, "messCate", messCate);
    }

    public void detailMessage(String messageId) {
        post(ProtocolConst.MESSAGE, "messageId", messageId);
    }

    /**
     * Deletion uses its own endpoint, with the same messageId key as the detail call.
     */
    public void removeMessage(String messageId) {
        post(ProtocolConst.DELETEMESSAGE, "messageId", messageId);
    }
}
