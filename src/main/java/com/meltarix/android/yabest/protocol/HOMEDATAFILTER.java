/*
 * Declares table HOMEDATAFILTER columns only, with homeCategoryName and categoryPath typed as
 * long, and no parsing code.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 * JSONObject对象
 */
@Table(name = "HOMEDATAFILTER")
public class HOMEDATAFILTER {
    @Column(name = "homeCategoryName")
    public long homeCategoryName;
    @Column(name = "categoryPath")
    public long categoryPath;
    @Column(name = "home_category_id")
    public int  home_category_id;
    @Column(name = "home_redcategory_id")
    public String  home_redcategory_id;
    @Column(name = "themeCategoryName")
    public String  themeCategoryName;
}
