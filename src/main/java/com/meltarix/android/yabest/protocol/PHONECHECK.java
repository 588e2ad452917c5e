package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 *手机验证
 */
@Table(name = "PHONECHECK")
public class PHONECHECK extends Model {
    /**
     * 错误编码
     */
    @Column(name = "code")
    public Integer code;
    /**
     * 错误消息
     */
    @Column(name = "message")
    public String message;
}
