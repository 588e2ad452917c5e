/*
 * Row class holding only the displayed text of one specification value.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 * 商品规格的一个取值
 */
@Table(name = "SPECIFICATION_VALUE")
public class SPECIFICATION_VALUE {
    @Column(name = "label")
    public String label;//显示的取值
}
