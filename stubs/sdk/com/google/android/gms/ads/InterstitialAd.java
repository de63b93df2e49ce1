/*
 * STAND-IN (stubs/): a plain replacement for the AdMob SDK, which ad services are not rebuilt
 * from. It has only the members the app calls; its ads are placeholders.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final Context mContext;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    /**
     * Writes the show to Android's log; a full-screen AdMob ad is not rebuilt.
     */
    public void show() {
        // Logs with no ad unit or load, where AdMob shows nothing until a load has finished.
        Log.i("AdMobStandIn", "interstitial shown in " + mContext.getPackageName());
    }
}
