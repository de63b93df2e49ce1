/*
 * STAND-IN (stubs/): a plain replacement for the Facebook Audience Network SDK, which ad services
 * are not rebuilt from. It has only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad: loadAd fills it with a test ad's texts (no network), with images that have no URL.
 * A tap on a registered view, or on any view inside it, is written to Android's log.
 */
public class NativeAd {
    private final String mPlacementId;
    private boolean mLoaded;
    private String mTitle;
    private String mBody;
    private String mCallToAction;
    private Image mIcon;
    private Image mCoverImage;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    /**
     * Fills the ad at once and never fails, while Facebook's SDK loads in the background and
     * reports the result to an AdListener.
     */
    public void loadAd() {
        mTitle = "Test ad " + mPlacementId;
        mBody = "A test ad from the ad SDK stand-in.";
        mCallToAction = "Install";
        mIcon = new Image(null);
        mCoverImage = new Image(null);
        mLoaded = true;
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public String getAdTitle() {
        return mTitle;
    }

    public String getAdBody() {
        return mBody;
    }

    public String getAdCallToAction() {
        return mCallToAction;
    }

    public Image getAdIcon() {
        return mIcon;
    }

    public Image getAdCoverImage() {
        return mCoverImage;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(image == null ? null : image.getUrl())
                .into(imageView);
    }

    public void registerViewForInteraction(View view) {
        List<View> views = new ArrayList<>();
        addWithChildren(view, views);
        registerViewForInteraction(view, views);
    }

    private static void addWithChildren(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addWithChildren(group.getChildAt(i), views);
            }
        }
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("FacebookStandIn", "native ad clicked: " + mPlacementId);
                }
            });
        }
    }

    public static class Image {
        private final String mUrl;

        public Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
