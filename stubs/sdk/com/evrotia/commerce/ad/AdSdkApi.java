/*
 * STAND-IN (stubs/): a plain replacement for the commerce ad SDK, which ad services are not
 * rebuilt from. It has only the members the app calls.
 */
package com.evrotia.commerce.ad;

import android.content.Context;
import android.util.Log;

import com.evrotia.commerce.ad.bean.AdModuleInfoBean;
import com.evrotia.commerce.ad.http.bean.BaseModuleDataItemBean;
import com.evrotia.commerce.ad.manager.AdSdkManager;
import com.evrotia.commerce.ad.params.AdSdkParamsBuilder;
import com.evrotia.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.evrotia.commerce.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.facebook.ads.NativeAd;

import java.util.Collections;

public class AdSdkApi {
    public static final String LOG_TAG = "AdSdkStandIn";
    /** An SDK ad, as opposed to an offline one. */
    static final int AD_TYPE_SDK = 2;
    /** A native ad, as opposed to a banner (1) or an interstitial (2). */
    static final int ONLINE_TYPE_NATIVE = 3;

    /**
     * Answers every load at once with one loaded test ad: a Facebook native ad for the module.
     */
    public static void loadAdBean(AdSdkParamsBuilder params) {
        NativeAd nativeAd = new NativeAd(params.mContext, "module-" + params.mModuleId);
        nativeAd.loadAd();
        AdModuleInfoBean bean = new AdModuleInfoBean(AD_TYPE_SDK,
                new BaseModuleDataItemBean(params.mModuleId, ONLINE_TYPE_NATIVE),
                new SdkAdSourceAdInfoBean(Collections.singletonList(new SdkAdSourceAdWrapper(nativeAd))));
        AdSdkManager.ILoadAdvertDataListener listener = params.mLoadAdvertDataListener;
        listener.onAdInfoFinish(false, bean);
        listener.onAdImageFinish(bean);
    }

    /**
     * Writes the show statistic to Android's log.
     */
    public static void sdkAdShowStatistic(Context context, BaseModuleDataItemBean moduleDataItemBean,
            SdkAdSourceAdWrapper adWrapper, String tab) {
        Log.i(LOG_TAG, "show statistic: module " + moduleDataItemBean.getModuleId() + ", tab "
                + tab + ", ad " + adWrapper.getAdObject().getClass().getSimpleName());
    }
}
