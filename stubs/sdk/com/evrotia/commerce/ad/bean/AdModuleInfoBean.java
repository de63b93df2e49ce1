/*
 * STAND-IN (stubs/): a plain replacement for the commerce ad SDK, which ad services are not
 * rebuilt from. It has only the members the app calls.
 */
package com.evrotia.commerce.ad.bean;

import com.evrotia.commerce.ad.http.bean.BaseModuleDataItemBean;
import com.evrotia.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;

public class AdModuleInfoBean {
    private final int mAdType;
    private final BaseModuleDataItemBean mModuleDataItemBean;
    private final SdkAdSourceAdInfoBean mSdkAdSourceAdInfoBean;

    public AdModuleInfoBean(int adType, BaseModuleDataItemBean moduleDataItemBean,
            SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean) {
        mAdType = adType;
        mModuleDataItemBean = moduleDataItemBean;
        mSdkAdSourceAdInfoBean = sdkAdSourceAdInfoBean;
    }

    public int getAdType() {
        return mAdType;
    }

    public BaseModuleDataItemBean getModuleDataItemBean() {
        return mModuleDataItemBean;
    }

    public SdkAdSourceAdInfoBean getSdkAdSourceAdInfoBean() {
        return mSdkAdSourceAdInfoBean;
    }
}
