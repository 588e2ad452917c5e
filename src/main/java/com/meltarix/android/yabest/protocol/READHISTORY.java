package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.List;

/**
 * 商品详情：历史浏览
 */
@Table(name = "READHISTORY")
public class READHISTORY extends Model {
    /**
     * 时间
     */
    @Column(name = "time")
    public String time;
    /**
     * 历史浏览表
     */
    @Column(name = "historylists")
    public List<HISTORYLIST> historylists;

}
