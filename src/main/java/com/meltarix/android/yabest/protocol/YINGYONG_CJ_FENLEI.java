package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 * 应用：场景分类列表
 */
@Table(name = "YINGYONG_CJ_FENLEI")
public class YINGYONG_CJ_FENLEI {

    /**
     * 分类名称
     */
    @Column(name = "categoryName")
    public String categoryName;

}
