/*
 * STAND-IN (stubs/): a plain replacement for the AdMob SDK, which ad services are not rebuilt
 * from. It has only the members the app calls; it never serves an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A grey "Ad" banner placeholder. A load answers, after a network's delay, that no ad came.
 */
public class AdView extends TextView {
    static final long ANSWER_DELAY_MILLIS = 1000;

    private AdListener mAdListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLoading;

    public AdView(Context context) {
        this(context, null);
    }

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
        mLoading = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        }, ANSWER_DELAY_MILLIS);
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mLoading = false;
    }
}
