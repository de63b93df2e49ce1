/*
 * STAND-IN (stubs/): a plain replacement for the commerce ad SDK, which ad services are not
 * rebuilt from. It has only the members the app calls.
 */
package com.evrotia.commerce.ad.http.bean;

public class BaseModuleDataItemBean {
    private final int mModuleId;
    private final int mOnlineAdvType;

    public BaseModuleDataItemBean(int moduleId, int onlineAdvType) {
        mModuleId = moduleId;
        mOnlineAdvType = onlineAdvType;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public int getOnlineAdvType() {
        return mOnlineAdvType;
    }
}
