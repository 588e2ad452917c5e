/*
 * Holds one application scenario entry, with its title, title picture, topic image and start and
 * end times as text; it has no JSON parser of its own.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 * 应用：应用场景
 */
@Table(name = "YINGYONG_CHANGJING")
public class YINGYONG_CHANGJING {

    @Column(name = "end_time")
    public String end_time;

    @Column(name = "start_time")
    public String start_time;

    @Column(name = "title")
    public String title;

    @Column(name = "title_pic")
    public String title_pic;

    @Column(name = "topic_img")
    public String topic_img;
}
