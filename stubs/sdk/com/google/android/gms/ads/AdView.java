/*
 * STAND-IN (stubs/): a plain replacement for the AdMob SDK, which ad services are not rebuilt
 * from. It has only the members the app calls; its ads are placeholders.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A grey "Ad" banner placeholder. A load with a network connection leaves the placeholder shown as
 * the loaded ad; with none it answers, after a network's delay, with a network error.
 */
public class AdView extends TextView {
    private static final long ANSWER_DELAY_MILLIS = 1000;

    private AdListener mAdListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With a connection, no listener call follows, unlike AdMob, which reports a finished load
        // through onAdLoaded.
        if (info != null && info.isConnected()) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        }, ANSWER_DELAY_MILLIS);
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
