/*
 * Annotates a two-string type id and name as table FEEDBACKTYPE, with no JSON parsing here.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 * JSONObject对象
 */
@Table(name = "FEEDBACKTYPE")
public class FEEDBACKTYPE {
    @Column(name = "typeid")
    public String typeid;
    @Column(name = "typename")
    public String typename;

}
