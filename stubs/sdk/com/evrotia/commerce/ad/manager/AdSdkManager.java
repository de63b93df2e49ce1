/*
 * STAND-IN (stubs/): a plain replacement for the commerce ad SDK, which ad services are not
 * rebuilt from. It has only the members the app calls.
 */
package com.evrotia.commerce.ad.manager;

import com.evrotia.commerce.ad.bean.AdModuleInfoBean;

public class AdSdkManager {

    public interface ILoadAdvertDataListener {
        void onAdFail(int errorCode);

        void onAdInfoFinish(boolean isCache, AdModuleInfoBean adModuleInfoBean);

        void onAdImageFinish(AdModuleInfoBean adModuleInfoBean);

        void onAdShowed(Object adViewObj);

        void onAdClicked(Object adViewObj);

        void onAdClosed(Object adViewObj);
    }
}
