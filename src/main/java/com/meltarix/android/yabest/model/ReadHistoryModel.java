/*
 * Asks the server for the browsing history through the inherited post, sending no parameters and
 * parsing no reply here.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 浏览历史
 */
public class ReadHistoryModel extends BaseModel {

    public ReadHistoryModel(Context context) {
        super(context);
    }

    public void getReadHistory() {
        post(ProtocolConst.READ_HISTORY);
    }
}
