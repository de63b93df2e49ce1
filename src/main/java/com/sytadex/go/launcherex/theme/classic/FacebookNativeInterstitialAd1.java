package com.sytadex.go.launcherex.theme.classic;

import android.graphics.Bitmap;

import com.evrotia.commerce.ad.manager.AdSdkManager;
import com.facebook.ads.NativeAd;

/**
 * Hands the native ad to show from FullAdsPreloader to FacebookNativeInterstitialAd, which an
 * intent can not carry.
 */
public class FacebookNativeInterstitialAd1 {
    static NativeAd sNativeAd;
    static Bitmap sCover;
    static AdSdkManager.ILoadAdvertDataListener sListener;
    static boolean sClickable;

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
}
