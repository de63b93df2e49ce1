package com.evrotia.commerce.chargelocker.mainview.adstyle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.m15.demo.wpalbum.utils.AppUtil;

import com.evrotia.commerce.ad.bean.AdInfoBean;
import com.facebook.ads.NativeAd;

/**
 * Base of the ad views that show either a Facebook native ad or an offline recommended app. A tap
 * routed here opens the offline app's store page.
 */
public abstract class FacebookAdBaseView extends RelativeLayout implements View.OnClickListener {
    protected Context mContext;
    protected ImageView mIcon;
    protected TextView mTitle;
    protected TextView mBody;
    protected NativeAd mAdModuleInfoBean;
    protected AdInfoBean mAdInfoBean;

    public FacebookAdBaseView(Context context) {
        super(context);
    }

    public FacebookAdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookAdBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setFbInfo(NativeAd nativeAd);

    public abstract void setOfflineInfo(AdInfoBean adInfoBean);

    public abstract void myClick();

    @Override
    public void onClick(View v) {
        // Nothing happens until mAdInfoBean is set, so a view showing only a native ad ignores
        // taps routed here.
        if (mAdInfoBean != null) {
            AppUtil.gotoDownloadApk(mContext, mAdInfoBean.getPackageName());
        }
    }
}
