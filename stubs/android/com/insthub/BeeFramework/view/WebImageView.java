/* Stand-in for the BeeFramework library: an ImageView that loads its image from a URL through universal-image-loader. */
package com.insthub.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WebImageView extends ImageView {

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWithURL(Context context, String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }

    /** Shows defaultImage while loading, for an empty url and when the load fails. */
    public void setImageWithURL(Context context, String url, int defaultImage) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage).cacheInMemory(true).build();
        ImageLoader.getInstance().displayImage(url, this, options);
    }
}
