/*
 * Plain row class for one product in a list, with every price held as a string and the picture as
 * a nested PHOTO; it has no parsing or serialising of its own.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 * 商品列表中的一件商品
 */
@Table(name = "SIMPLEGOODS")
public class SIMPLEGOODS {
    @Column(name = "goods_id")
    public String goods_id;//商品ID
    @Column(name = "name")
    public String name;//商品名称
    @Column(name = "shop_price")
    public String shop_price;//商品现价
    @Column(name = "market_price")
    public String market_price;//商品原价
    @Column(name = "promote_price")
    public String promote_price;//促销价
    @Column(name = "img")
    public PHOTO img;//商品图片
}
