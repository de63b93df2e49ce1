package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.commerce.ad.manager.AdSdkManager;
import com.facebook.ads.NativeAd;
import com.vivid.launcher.theme.stars.R;

import java.util.Collections;

/**
 * Shows the native ad set through setNativeAd full screen, fading in over the KEY_ENTER_ANIMATION
 * extra (milliseconds, 0 for none), and tells the listener when it closes.
 */
public class FacebookNativeInterstitialAd extends Activity implements View.OnClickListener {
    // Hands the native ad to show from FullAdsPreloader to this activity, which an intent can not
    // carry.
    static NativeAd sNativeAd;
    static Bitmap sCover;
    static AdSdkManager.ILoadAdvertDataListener sListener;
    static boolean sClickable;

    private NativeAd mNativeAd;
    private AdSdkManager.ILoadAdvertDataListener mListener;

    /**
     * @param cover a cover already loaded, or null to load the ad's own cover image
     * @param clickable whether the whole ad or only its button is registered for clicks
     */
    public static void setNativeAd(NativeAd nativeAd, Bitmap cover,
            AdSdkManager.ILoadAdvertDataListener listener, boolean clickable) {
        sNativeAd = nativeAd;
        sCover = cover;
        sListener = listener;
        sClickable = clickable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied into fields, so a later setNativeAd for another ad does not change what this
        // screen reports on close.
        mNativeAd = sNativeAd;
        mListener = sListener;
        // Started without setNativeAd, or after the statics were cleared, the screen closes at
        // once and reports no close.
        if (mNativeAd == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_facebook_native_interstitial_ad);

        View root = findViewById(R.id.fb_native_ad_root);
        Button callToAction = (Button) findViewById(R.id.fb_native_ad_call_to_action);
        ImageView cover = (ImageView) findViewById(R.id.fb_native_ad_cover);
        // The SDK helper loads the icon asynchronously; the cover may load the same way below.
        NativeAd.downloadAndDisplayImage(mNativeAd.getAdIcon(),
                (ImageView) findViewById(R.id.fb_native_ad_icon));
        ((TextView) findViewById(R.id.fb_native_ad_title)).setText(mNativeAd.getAdTitle());
        ((TextView) findViewById(R.id.fb_native_ad_body)).setText(mNativeAd.getAdBody());
        callToAction.setText(mNativeAd.getAdCallToAction());
        if (sCover != null) {
            cover.setImageBitmap(sCover);
        } else {
            NativeAd.downloadAndDisplayImage(mNativeAd.getAdCoverImage(), cover);
        }
        if (sClickable) {
            mNativeAd.registerViewForInteraction(root);
        } else {
            mNativeAd.registerViewForInteraction(root, Collections.<View>singletonList(callToAction));
        }
        // Set after the registration, which may take every view of the ad, so Close still closes.
        findViewById(R.id.fb_native_ad_close).setOnClickListener(this);

        int enterAnimation = getIntent().getIntExtra(FullAdsPreloader.KEY_ENTER_ANIMATION, 0);
        // 0 or a negative extra shows the ad at once, fully opaque.
        if (enterAnimation > 0) {
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(enterAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button has this listener; finishing makes onDestroy report the close.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only a real close counts, not a rotation.
        if (isFinishing() && mNativeAd != null && mListener != null) {
            mListener.onAdClosed(mNativeAd);
        }
        super.onDestroy();
    }
}
