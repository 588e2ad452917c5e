/*
 * Holds a product's id, name, two prices and image as strings, annotated as table
 * GOODS_CJ_XIANGQIANG.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 *  超京商品详情
 */
@Table(name = "GOODS_CJ_XIANGQIANG")
public class GOODS_CJ_XIANGQIANG {
    @Column(name = "goods_id")
    public String goods_id;//商品ID
    @Column(name = "goods_name")
    public String goods_name;//商品名称
    @Column(name = "market_price")
    public String  market_price;//市场价格
    @Column(name = "shop_price")
    public String  shop_price;//商店价格
    @Column(name = "goods_img")
    public String  goods_img;//goods_img(可选)商品图片
    @Override

    public String toString() {
        // Joins each key name to its value with "..." after each pair; e.g. goods_id "5" starts
        // the output "goods_id5...", and a null field prints as null.
        return "goods_id" + goods_id + "..." + "goods_name" + goods_name + "..." + "market_price"
                + market_price + "..." + "shop_price" + shop_price + "..." + "goods_img" + goods_img + "...";
    }
}
