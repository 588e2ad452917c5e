/*
 * Holds a public, reassignable static address string; getUrl returns its current value.
 */
package com.meltarix.android.yabest.photo.util;

public class GetServerUrl {
    public static String url = "https://www.shop.example/shopapp.apk";

    public static String getUrl() {
        return url;
    }
}
