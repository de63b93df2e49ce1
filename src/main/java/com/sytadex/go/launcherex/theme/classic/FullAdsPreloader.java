/*
 * Preloads and shows full-screen ads for each placement key through one shared instance. A load
 * sets the key's state to INIT and gives a listener to the ad SDK. That listener caches the
 * returned AdModuleInfoBean for the key, records ERROR or LOADED, counts a show when the shown
 * object matches a cached wrapper, and on close resets the key and loads again. showFullscreenAd
 * reads the key's state to decide whether to wait, reload or show, and posts that work to the UI
 * thread. Showing reads the cached bean and dispatches by ad type and online advert type to a
 * native ad activity or an interstitial's own show call.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.evrotia.business.ThemeApplication;
import com.evrotia.commerce.ad.AdSdkApi;
import com.evrotia.commerce.ad.bean.AdModuleInfoBean;
import com.evrotia.commerce.ad.http.bean.BaseModuleDataItemBean;
import com.evrotia.commerce.ad.manager.AdSdkManager;
import com.evrotia.commerce.ad.params.AdSdkParamsBuilder;
import com.evrotia.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.evrotia.commerce.ad.sdk.bean.SdkAdSourceAdWrapper;

import java.util.List;

public class FullAdsPreloader {

	/**
	 * 欢迎进入主界面的全屏广告模块id
	 */
	public static final int FULLSCREEN_AD_WELCOME_TO_MAIN_MODULE_ID = 2806;

	/**
	 * 回到桌面全屏模块id
	 */
	public static final int FULLSCREEN_AD_BACK_TO_HOME_LAYE_MODULE_ID = 2002;

	/**
	 * 领奖励全屏模块id
	 */
	public static final int FULLSCREEN_AD_GET_REWARD_MODULE_ID = 2000;

	/**
	 * Created on the first getInstance call; its per-key state and fields are what the load
	 * callbacks update.
	 */
	private static FullAdsPreloader sInstance;

	/**
	 * Holds the bean from the latest load callback or the last showAd lookup. onAdShowed searches
	 * its wrappers, so it refers to whichever placement set it last.
	 */
	public AdModuleInfoBean mAdModuleInfoBean;

	/**
	 * 按广告位key缓存的全屏广告数据
	 */
	static SparseArray<AdModuleInfoBean> sAdModuleInfoBeans = new SparseArray<AdModuleInfoBean>();
	public static final String TAB_CATEGORY_OFFLINE = "4";

	public static final String TABCATEGORY = "2";
	private static final String TAB = "WHL";

	// 未初始化
	public static final int FB_NATIVE_AD_STATE_UNINIT = 0;
	/*
	 * 错误状态
	 */
	public static final int FB_NATIVE_AD_STATE_ERROR = 1;
	/*
	 * 已经下载完毕
	 */
	public static final int FB_NATIVE_AD_STATE_LOADED = 2;
	/*
	 * 请求广告中
	 */
	public static final int FB_NATIVE_AD_STATE_INIT = 3;

	/**
	 * 欢迎进入theme界面的全屏广告位key
	 */
	public static final int FB_NATIVE_AD_KEY_WLCOME_TO_MAIN = 0;

	/**
	 * 回到桌面界面的全屏广告位key
	 */
	public static final int FB_NATIVE_AD_KEY_BACK_TO_HOME_LAYER = 1;

	/**
	 * 领奖励的全屏广告位key
	 */
	public static final int FB_NATIVE_AD_KEY_GET_REWARD = 2;

	static SparseArray<Object> sAdObject = new SparseArray<Object>();
	static boolean sFacebookFailed = false;
	static boolean sFacebookResulted = false;

	private static final boolean DBG = false;

	static final String KEY_ENTER_ANIMATION = "enter_animation";
	static final int ENTER_ANIMATION_DURATION = 1500;

	/**
	 * Maps each placement key to one of the FB_NATIVE_AD_STATE_* values. showFullscreenAd reads it
	 * to choose between waiting, reloading and showing.
	 */
	SparseIntArray mFBNativeAdStates = new SparseIntArray();
	private AdSdkManager.ILoadAdvertDataListener mLoadAdvertDataListener;
	/**
	 * Replaced by each loadAdBean call. The native and interstitial show paths pass it as text to
	 * the show statistic, while onAdShowed passes the key instead.
	 */
	int mModuleId;

	int mAdCount;

	int mEnterAnimationDuration;

	double mEnterAnimationProbability = 0.4;

	Object object;
	/**
	 * Returns the same instance after the first call.
	 */
	public static FullAdsPreloader getInstance() {
		if (sInstance == null) {
			sInstance = new FullAdsPreloader();
		}
		return sInstance;
	}

	public AdModuleInfoBean getAdModuleInfoBean() {
		return mAdModuleInfoBean;
	}

	public int getModuleId() {
		return mModuleId;
	}

	public AdSdkManager.ILoadAdvertDataListener getLoadAdvertDataListener() {
		return mLoadAdvertDataListener;
	}

	public void setEnterAnimationProbability(double displayRatio) {
		mEnterAnimationProbability = displayRatio;
	}

	/**
	 * Posts the load for the welcome-to-main key, paired with its module id constant, to the UI
	 * thread.
	 */
	public void preloadAd(final Activity context) {
		ThemeApplication.postRunOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadAdBean(context, null, FB_NATIVE_AD_KEY_WLCOME_TO_MAIN, FULLSCREEN_AD_WELCOME_TO_MAIN_MODULE_ID);
			}
		});
	}

	/**
	 * 预加载全屏数据
	 */
	public void loadAdBean(final Activity context, Integer[] filterAdSourceArray, final int key, final int moduleId) {
		// Passes a null close callback, so closing an ad loaded this way only resets the key and
		// reloads.
		loadAdBean(context, filterAdSourceArray, null, key, moduleId);
	}

	// showFinished不为空时在广告关闭后回调
	private void loadAdBean(final Activity context, Integer[] filterAdSourceArray,
			final IShowAdFinished showFinished, final int key, final int moduleId) {
		// Each call replaces the module id and the shared listener. A later load for another key
		// therefore changes what the native ad activity is given at show time.
		mModuleId = moduleId;
		mLoadAdvertDataListener = new AdSdkManager.ILoadAdvertDataListener() {
			@Override
			public void onAdFail(int errorcode) {
				// 数据为空时
				mAdModuleInfoBean = null;
				// Removing the cached bean makes a following showAd find null and show nothing.
				// The ERROR state makes the next showFullscreenAd start a new load.
				sAdModuleInfoBeans.remove(key);
				mFBNativeAdStates.put(key, FB_NATIVE_AD_STATE_ERROR);
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onAdInfoFinish(boolean isCache, final AdModuleInfoBean adModuleInfoBean) {
				// The state stays INIT here. Only onAdImageFinish marks the key LOADED, so
				// showFullscreenAd keeps waiting until the images finish.
				sAdModuleInfoBeans.put(key, adModuleInfoBean);
				mAdModuleInfoBean = adModuleInfoBean;
			}

			@Override
			public void onAdImageFinish(AdModuleInfoBean adModuleInfoBean) {
				// facebook图片请求成功
				mFBNativeAdStates.put(key, FB_NATIVE_AD_STATE_LOADED);
				mAdModuleInfoBean = adModuleInfoBean;
				sAdModuleInfoBeans.put(key, adModuleInfoBean);
			}

			@Override
			public void onAdShowed(Object adViewObj) {
		         if (adViewObj instanceof InterstitialAd) {
		         } else if (adViewObj instanceof com.google.android.gms.ads.InterstitialAd) {
		         } 
				
				if (mAdModuleInfoBean != null
						&& mAdModuleInfoBean.getSdkAdSourceAdInfoBean() != null) {
					List<SdkAdSourceAdWrapper> adwraps = mAdModuleInfoBean.getSdkAdSourceAdInfoBean().getAdViewList();
					if (adwraps != null) {
						// 遍历Adview list, 找到对象相等的就统计
						for (SdkAdSourceAdWrapper adWrapper : adwraps) {
							// Matching is by reference, so only the wrapper holding the exact
							// shown object is counted, with the key as the last argument.
							if (adWrapper.getAdObject() == adViewObj) {
								AdSdkApi.sdkAdShowStatistic(context, mAdModuleInfoBean.getModuleDataItemBean(), adWrapper, String.valueOf(key));
							}
						}
					}
				}
			}

			@Override
			public void onAdClicked(final Object adViewObj) {
			}

			@Override
			public void onAdClosed(final Object adViewObj) {
				if (showFinished != null) {
					showFinished.showAdFinished();
				}

				// Reloading right after this puts the key back to INIT, so the closed placement
				// waits for fresh data instead of reusing the old bean.
				mFBNativeAdStates.put(key, FB_NATIVE_AD_STATE_UNINIT);

				// 关闭后重新预加载
				loadAdBean(context, null, null, key, moduleId);
			}

		};
		// The state is set to INIT before the request starts, so showFullscreenAd waits instead of
		// starting a second load for this key; the load's callbacks replace it with ERROR or LOADED.
		mFBNativeAdStates.put(key, FB_NATIVE_AD_STATE_INIT);

		// 请求数据
		AdSdkParamsBuilder adSdkParamsBuilder = new AdSdkParamsBuilder.Builder(context, moduleId, TABCATEGORY, mLoadAdvertDataListener).filterAdSourceArray(filterAdSourceArray).build();
		// Results come back only through the listener callbacks built above.
		AdSdkApi.loadAdBean(adSdkParamsBuilder);
	}

	/**
	 * 展示欢迎进入theme以及回到桌面界面的全屏广告
	 */

	public void showAd(final Activity context, Integer[] filterAdSourceArray, final int key) {
		// The state check, cache lookup and show all run on the UI thread, in the same order as
		// other posted load and show work.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Setting UNINIT before showing means a later showFullscreenAd call for this key
				// starts a new load instead of reusing the ad that is being shown now. A load still
				// in flight keeps INIT, so calls wait for it.
				if (mFBNativeAdStates.get(key) != FB_NATIVE_AD_STATE_INIT) {
					mFBNativeAdStates.put(key, FB_NATIVE_AD_STATE_UNINIT);
				}

				// 获取缓存数据
				mAdModuleInfoBean = sAdModuleInfoBeans.get(key);
				// 展示广告
				show(context, mAdModuleInfoBean);
			}
		});
	}

	/**
	 * 获取Facebook广告状态
	 */
	public int getFacebookNativeADState(int key) {
		// A key that was never loaded returns 0, which is FB_NATIVE_AD_STATE_UNINIT, because
		// SparseIntArray returns 0 for missing keys.
		return mFBNativeAdStates.get(key);
	}

	private void destoryBean() {
		mAdModuleInfoBean = null;
		sAdModuleInfoBeans.clear();
		sAdModuleInfoBeans = null;
	}

	/**
	 * Returns without showing when the key had no cached bean or the bean has no module data. Only
	 * ad type 2, marked as SDK ads, goes further.
	 */
	private void show(Context context, AdModuleInfoBean adModuleInfoBean) {

		if (adModuleInfoBean == null || adModuleInfoBean.getModuleDataItemBean() == null) {
			return;
		}
		// 2: SDK广告
		if (adModuleInfoBean.getAdType() == 2) {
			showSdkAds(context, adModuleInfoBean);
		}
	}

	private void showSdkAds(Context context, AdModuleInfoBean adModuleInfoBean) {
		BaseModuleDataItemBean moduleDataItemBean = adModuleInfoBean.getModuleDataItemBean();
		// Online advert type 2 goes to the interstitial path and 3 to the native path. Type 1 and
		// any other value show nothing.
		int onlineAdvType = moduleDataItemBean.getOnlineAdvType();

		// 2: 插屏广告, 3: native广告
		if (onlineAdvType == 1) {

		} else if (onlineAdvType == 2) {
			showSdkInterstitialAd(context, adModuleInfoBean);
		} else if (onlineAdvType == 3) {
			showSdkNativeAds(context, adModuleInfoBean);
		}
	}

	/**
	 * Only the first wrapper is used, and its object is cast to a Facebook NativeAd. When that ad
	 * reports it is loaded, it is given to FacebookNativeInterstitialAd with the current shared
	 * listener, that activity starts, and the show is counted against mModuleId.
	 */
	private void showSdkNativeAds(Context context, AdModuleInfoBean adModuleInfoBean) {
		SdkAdSourceAdInfoBean sdkInfoBean = adModuleInfoBean.getSdkAdSourceAdInfoBean();
		List<SdkAdSourceAdWrapper> adViews = sdkInfoBean.getAdViewList();
		SdkAdSourceAdWrapper adWrapper = adViews.get(0);
		Object adObject = adWrapper.getAdObject();

		NativeAd nativeAd = (NativeAd)adObject;
		if (nativeAd.isAdLoaded()) {
			/**
			 * 需要自定义view来送去给SDK统计
			 */
			FacebookNativeInterstitialAd.setNativeAd(nativeAd, null, mLoadAdvertDataListener, Constants.sAdViewClickable);
			Intent intent = new Intent(context, FacebookNativeInterstitialAd.class);
			intent.putExtra(KEY_ENTER_ANIMATION, mEnterAnimationDuration);
			context.startActivity(intent);

			// 数据统计
			AdSdkApi.sdkAdShowStatistic(context, adModuleInfoBean.getModuleDataItemBean(), adViews.get(0), String.valueOf(mModuleId));

		}
	}

	/**
	 * Only the first wrapper is used. A Facebook or Google interstitial is shown through its own
	 * show call and then counted; any other object type is ignored.
	 */
	private void showSdkInterstitialAd(Context context, AdModuleInfoBean adModuleInfoBean) {
		SdkAdSourceAdInfoBean sdkInfoBean = adModuleInfoBean.getSdkAdSourceAdInfoBean();
		List<SdkAdSourceAdWrapper> adViews = sdkInfoBean.getAdViewList();
		SdkAdSourceAdWrapper adWrapper = adViews.get(0);
		Object adObject = adWrapper.getAdObject();
		if (adObject instanceof InterstitialAd) {
			((InterstitialAd) adObject).show();
			// 数据统计
			AdSdkApi.sdkAdShowStatistic(context, adModuleInfoBean.getModuleDataItemBean(), adViews.get(0), String.valueOf(mModuleId));
		} else if (adObject instanceof com.google.android.gms.ads.InterstitialAd) {
			((com.google.android.gms.ads.InterstitialAd) adObject).show();
			// 数据统计
			AdSdkApi.sdkAdShowStatistic(context, adModuleInfoBean.getModuleDataItemBean(), adViews.get(0), String.valueOf(mModuleId));
		}
	}

	/**
	 * Run from onAdClosed before the key is reset and reloaded.
	 */
	public interface IShowAdFinished {
		/*
		 * 广告关闭后回调
		 */
		void showAdFinished();
	}

	/**
	 * 加载指定广告位的全屏广告数据
	 */
	private void loadFullscreenAd(final Context context, final int key, final int moduleId) {
		// The context is cast to Activity, so callers must pass an Activity.
		ThemeApplication.postRunOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadAdBean((Activity) context, null, key, moduleId);
			}
		});
	}

	/**
	 * Nothing happens when showAd is false. For example, at INIT nothing is posted. At ERROR or
	 * UNINIT a load is posted and then showAd; after a failure the cache is empty, so nothing
	 * shows. At LOADED only showAd is posted: it sets UNINIT and shows the cached ad.
	 */
	public void showFullscreenAd(final Context context, boolean showAd, final int key, final int moduleId) {
		if (showAd) {
			int showStatus = getFacebookNativeADState(key);

			if (showStatus == FB_NATIVE_AD_STATE_INIT) {
				// 等待请求成功
			} else {
				if (showStatus == FB_NATIVE_AD_STATE_ERROR || showStatus == FB_NATIVE_AD_STATE_UNINIT) {
					loadFullscreenAd(context, key, moduleId);
				}
				ThemeApplication.postRunOnUiThread(new Runnable() {

					@Override
					public void run() {
						showAd((Activity) context, null, key);
					}
				});
			}
		}
	}

}
