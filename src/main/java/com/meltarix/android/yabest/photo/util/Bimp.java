package com.meltarix.android.yabest.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The album's picks, shared between AlbumActivity and the inquiry screens, and the
 * compressed copy of a picture that goes up with an inquiry.
 */
public class Bimp {

    /** Longest side of the uploaded copy, in pixels. */
    private static final int MAX_SIDE = 1024;

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    private static File cacheDir() {
        return new File(Environment.getExternalStorageDirectory(), "askprice_cache");
    }

    /**
     * Scales the picture down to at most MAX_SIDE on its longest side and writes it as a JPEG
     * into the cache folder. Returns the copy's path, or the given path when it can't be read.
     */
    public static String compressImageUpload(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return path;
        }
        File dir = cacheDir();
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try { fos.close(); } catch (IOException e) { }
            }
        }
        return out.getAbsolutePath();
    }

    /** Removes the compressed copies. */
    public static void deleteCacheFile() {
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
