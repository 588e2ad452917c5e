/*
 * Row class for one viewed product and its recommendation list; it has no JSON parsing or
 * serialising of its own, so its public fields are set from outside.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.List;

/**
 * 历史浏览：一件浏览过的商品
 */
@Table(name = "HISTORYLIST")
public class HISTORYLIST extends Model {
    @Column(name = "goodsId")
    public String goodsId;//商品ID
    @Column(name = "goodsName")
    public String goodsName;//商品名称
    @Column(name = "goodsPrice")
    public String goodsPrice;//商品价格
    @Column(name = "goodsThumb")
    public String goodsThumb;//商品图片
    @Column(name = "recommendsList")
    public List<HISTORYRECOMMEND> recommendsList;//推荐
}
