/*
 * Adds no requests and no reply handling of its own beyond what BaseModel provides.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 搜索
 */
public class SearchModel extends BaseModel {

    public SearchModel(Context context) {
        super(context);
    }
}
