/*
 * Declares the custom permission string constant named under this app's package.
 */
package com.meltarix.android.haocaimao;

/**
 * 包装清单文件
 */
public final class Manifest {
    public static final class permission {
        public static final String haocaimao = "getui.permission.GetuiService.com.meltarix.android.haocaimao";
    }
}
