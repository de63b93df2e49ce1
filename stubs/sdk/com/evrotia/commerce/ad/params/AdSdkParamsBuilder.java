/*
 * STAND-IN (stubs/): a plain replacement for the commerce ad SDK, which ad services are not
 * rebuilt from. It has only the members the app calls.
 */
package com.evrotia.commerce.ad.params;

import android.content.Context;

import com.evrotia.commerce.ad.manager.AdSdkManager;

public class AdSdkParamsBuilder {
    public final Context mContext;
    public final int mModuleId;
    public final String mTabCategory;
    public final AdSdkManager.ILoadAdvertDataListener mLoadAdvertDataListener;
    public final Integer[] mFilterAdSourceArray;

    private AdSdkParamsBuilder(Builder builder) {
        mContext = builder.mContext;
        mModuleId = builder.mModuleId;
        mTabCategory = builder.mTabCategory;
        mLoadAdvertDataListener = builder.mLoadAdvertDataListener;
        mFilterAdSourceArray = builder.mFilterAdSourceArray;
    }

    public static class Builder {
        private final Context mContext;
        private final int mModuleId;
        private final String mTabCategory;
        private final AdSdkManager.ILoadAdvertDataListener mLoadAdvertDataListener;
        private Integer[] mFilterAdSourceArray;

        public Builder(Context context, int moduleId, String tabCategory,
                AdSdkManager.ILoadAdvertDataListener listener) {
            mContext = context;
            mModuleId = moduleId;
            mTabCategory = tabCategory;
            mLoadAdvertDataListener = listener;
        }

        public Builder filterAdSourceArray(Integer[] filterAdSourceArray) {
            mFilterAdSourceArray = filterAdSourceArray;
            return this;
        }

        public AdSdkParamsBuilder build() {
            return new AdSdkParamsBuilder(this);
        }
    }
}
