/* Stand-in for the afinal library's FinalBitmap: loads an image from a URL into a view through universal-image-loader. */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.IOException;

public class FinalBitmap {
    private final Context context;
    private int threadSize = 3;
    private String diskCachePath;
    private int diskCacheSize = 10 * 1024 * 1024;
    private int loadingImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    /** The thread and disk cache settings configure the image loader when the app has not configured it yet. */
    public FinalBitmap configBitmapLoadThreadSize(int size) {
        threadSize = size;
        return this;
    }

    public FinalBitmap configDiskCachePath(String path) {
        diskCachePath = path;
        return this;
    }

    public FinalBitmap configDiskCacheSize(int size) {
        diskCacheSize = size;
        return this;
    }

    /** Shown while the image loads and when it fails. */
    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /** Loads uri into imageView, decoded at width x height when both are known. */
    public void display(ImageView imageView, String uri, int width, int height) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(threadSize);
            if (diskCachePath != null) {
                try {
                    config.diskCache(new LruDiskCache(new File(diskCachePath), new HashCodeFileNameGenerator(), diskCacheSize));
                } catch (IOException e) {
                    config.diskCacheSize(diskCacheSize);
                }
            }
            loader.init(config.build());
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
                .showImageOnFail(loadingImage).showImageForEmptyUri(loadingImage).cacheInMemory(true).cacheOnDisk(true).build();
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        loader.displayImage(uri, new ImageViewAware(imageView), options, size, null, null);
    }
}
