/*
 * STAND-IN (stubs/): a plain replacement for the Facebook Audience Network SDK, which ad services
 * are not rebuilt from. It has only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final String mPlacementId;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    /**
     * Writes the show to Android's log; a full-screen Facebook ad is not rebuilt.
     */
    public void show() {
        // Logs with no load done, where Facebook's SDK shows nothing until loadAd has finished.
        Log.i("FacebookStandIn", "interstitial shown: " + mPlacementId);
    }
}
