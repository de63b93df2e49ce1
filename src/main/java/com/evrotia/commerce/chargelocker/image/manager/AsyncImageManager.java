package com.evrotia.commerce.chargelocker.image.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads images into views through Picasso, at the size a scale config gives.
 */
public class AsyncImageManager {
    private static AsyncImageManager sInstance;

    private final Context mContext;

    private AsyncImageManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AsyncImageManager getInstance(Context context) {
        // The first context given fixes the instance; contexts passed later are ignored.
        if (sInstance == null) {
            sInstance = new AsyncImageManager(context);
        }
        return sInstance;
    }

    /**
     * @param group a Picasso tag for the request, so a group can be paused or cancelled; empty for
     *              none
     * @param callback told when the image is set or fails; may be null
     */
    public void setImageView(ImageView imageView, String group, String url,
            AsyncImageLoader.ImageScaleConfig config, Callback callback) {
        // An empty url goes to Picasso as null, which sets the placeholder, if any; Picasso
        // rejects an empty path string.
        RequestCreator request = Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url);
        if (!TextUtils.isEmpty(group)) {
            request.tag(group);
        }
        // resize needs both sides positive; otherwise the image loads at its own size.
        if (config != null && config.mWidth > 0 && config.mHeight > 0) {
            request.resize(config.mWidth, config.mHeight);
            if (config.mKeepRatio) {
                // Without centerInside the image is scaled to exactly width x height, whatever its
                // ratio.
                request.centerInside();
            }
        }
        request.into(imageView, callback);
    }
}
