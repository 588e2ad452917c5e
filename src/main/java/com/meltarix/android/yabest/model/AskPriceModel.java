/*
 * Posts a prepared inquiry form map unchanged to the price-inquiry endpoint and parses no reply,
 * so the caller builds every field.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

import java.util.Map;

/**
 * 询价：没有图片时提交询价表单（表单已含session、title、content）
 */
public class AskPriceModel extends BaseModel {

    public AskPriceModel(Context context) {
        super(context);
    }

    public void upData(Map<String, String> params) {
        post(ProtocolConst.INQUIRE_PRICE, params);
    }
}
