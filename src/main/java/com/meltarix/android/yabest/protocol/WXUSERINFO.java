package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 * 微信登录
 */
@Table(name = "WXUSERINFO")
public class WXUSERINFO {
    /**
     * 用户标识
     */
    @Column(name = "openid")
    public String openid;
    /**
     * 昵称
     */
    @Column(name = "nickname")
    public String nickname;
    /**
     * 性别
     */
    @Column(name = "sex")
    public int sex;
    /**
     * 省份
     */
    @Column(name = "province")
    public String province;
    /**
     * 城市
     */
    @Column(name = "city")
    public String city;
    /**
     * 	国家
     */
    @Column(name = "country")
    public String country;
    /**
     * 头像
     */
    @Column(name = "headimgurl")
    public String headimgurl;
    /**
     * 用户特权信息
     */
    @Column(name = "privilege")
    public String privilege;
    /**
     * 用户统一标识
     */
    @Column(name = "unionid")
    public String unionid;
}
