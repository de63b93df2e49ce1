/*
 * STAND-IN (stubs/): a plain replacement for the commerce ad SDK, which ad services are not
 * rebuilt from. It has only the members the app calls.
 */
package com.evrotia.commerce.ad.bean;

/**
 * An offline recommended app.
 */
public class AdInfoBean {
    private final String mPackageName;
    private final String mName;
    private final String mRemdMsg;
    private final String mIcon;
    private final String mBanner;

    public AdInfoBean(String packageName, String name, String remdMsg, String icon, String banner) {
        mPackageName = packageName;
        mName = name;
        mRemdMsg = remdMsg;
        mIcon = icon;
        mBanner = banner;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getName() {
        return mName;
    }

    public String getRemdMsg() {
        return mRemdMsg;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getBanner() {
        return mBanner;
    }
}
