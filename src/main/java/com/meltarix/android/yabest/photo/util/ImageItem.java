package com.meltarix.android.yabest.photo.util;

/**
 * One picture of the album: where it lies on the device.
 */
public class ImageItem {
    public String imagePath;
}
