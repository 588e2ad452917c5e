/*
 * Posts to two endpoints with no parameters, except searchCategoryIdInfo, which hits the same
 * endpoint as searchCategoryInfo and adds the id as an int under cateId.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 分类：一级分类列表与某分类（不给时为默认分类）的子分类
 */
public class SearchModelTwo extends BaseModel {

    public SearchModelTwo(Context context) {
        super(context);
    }

    public void searchCategoryTitle() {
        post(ProtocolConst.CATEGORYTWO);
    }

    public void searchCategoryInfo() {
        post(ProtocolConst.CATEGORYTWOINFO);
    }

    public void searchCategoryIdInfo(int cateId) {
        post(ProtocolConst.CATEGORYTWOINFO, "cateId", cateId);
    }
}
