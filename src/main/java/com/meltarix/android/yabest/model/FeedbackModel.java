/*
 * Posts a feedback message with its type code, title and content to the service endpoint, sending
 * the type as the string the caller passes.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 意见反馈：type为0留言、1投诉、2售后、3求购
 */
public class FeedbackModel extends BaseModel {

    public FeedbackModel(Context context) {
        super(context);
    }

    public void submitIdea(String typeId, String title, String content) {
        post(ProtocolConst.SERVICE, "type", typeId, "title", title, "content", content);
    }
}
