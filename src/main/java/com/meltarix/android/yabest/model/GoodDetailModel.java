package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 商品详情
 */
public class GoodDetailModel extends BaseModel {

    public GoodDetailModel(Context context) {
        super(context);
    }
}
