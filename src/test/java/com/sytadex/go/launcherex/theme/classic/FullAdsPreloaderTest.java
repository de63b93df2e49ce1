package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.m15.demo.wpalbum.activity.MainActivity;

import com.evrotia.commerce.ad.bean.AdModuleInfoBean;
import com.evrotia.commerce.ad.http.bean.BaseModuleDataItemBean;
import com.evrotia.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.evrotia.commerce.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.vivid.launcher.theme.stars.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Full-screen ads through the ad SDK stand-in, which answers every load with one test native ad.
 */
@RunWith(RobolectricTestRunner.class)
public class FullAdsPreloaderTest {
    private static final int KEY = FullAdsPreloader.FB_NATIVE_AD_KEY_WLCOME_TO_MAIN;
    private final FullAdsPreloader mPreloader = FullAdsPreloader.getInstance();

    @Before
    public void clearSlots() {
        // The preloader is a process-wide singleton; each test starts with no slot loaded.
        mPreloader.mFBNativeAdStates.clear();
        // The loaded beans sit in a static map, so they outlive the instance state cleared above
        // and would carry over between tests.
        FullAdsPreloader.sAdModuleInfoBeans.clear();
    }

    /**
     * Runs only the main-looper tasks that are already due; delayed posts stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when any message logged under the tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void freshStartShowsWelcomeAdAndReloadsItAfterClose() {
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        // The start of the welcome ad is posted to the main looper, so it appears only after this
        // idle.
        idle();
        Intent intent = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(FacebookNativeInterstitialAd.class.getName(), intent.getComponent().getClassName());
        assertTrue(logged("AdSdkStandIn", "show statistic: module 2806"));
        // A recreated activity must not show the welcome ad a second time.
        start.recreate();
        idle();
        assertNull(shadowOf(start.get()).getNextStartedActivity());
        // Kept so the check after close can tell that the slot was reloaded.
        AdModuleInfoBean shown = FullAdsPreloader.sAdModuleInfoBeans.get(KEY);

        ActivityController<FacebookNativeInterstitialAd> controller =
                Robolectric.buildActivity(FacebookNativeInterstitialAd.class, intent).setup();
        Activity ad = controller.get();
        assertEquals("Test ad module-2806", ((TextView) ad.findViewById(R.id.fb_native_ad_title)).getText());
        assertEquals("Install", ((TextView) ad.findViewById(R.id.fb_native_ad_call_to_action)).getText());
        ad.findViewById(R.id.fb_native_ad_call_to_action).performClick();
        assertTrue(logged("FacebookStandIn", "native ad clicked: module-2806"));
        ad.findViewById(R.id.fb_native_ad_close).performClick();
        assertTrue(ad.isFinishing());
        controller.pause().stop().destroy();
        // After the ad screen is destroyed, the slot must hold a different bean from the one
        // shown.
        assertNotSame(shown, FullAdsPreloader.sAdModuleInfoBeans.get(KEY));
    }

    @Test
    public void premiumUserGetsNoAd() {
        RuntimeEnvironment.getApplication().getSharedPreferences("theme_purchase", Context.MODE_PRIVATE)
                .edit().putBoolean("premium_purchased", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // No load is started for a premium user, so the slot stays uninitialised.
        assertEquals(FullAdsPreloader.FB_NATIVE_AD_STATE_UNINIT, mPreloader.getFacebookNativeADState(KEY));
    }

    @Test
    public void interstitialsOfBothNetworksAreShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int key = FullAdsPreloader.FB_NATIVE_AD_KEY_BACK_TO_HOME_LAYER;
        Object[] ads = {new com.facebook.ads.InterstitialAd(activity, "back-home"),
                new com.google.android.gms.ads.InterstitialAd(activity)};
        String[] tags = {"FacebookStandIn", "AdMobStandIn"};
        for (int i = 0; i < ads.length; i++) {
            // Cleared each round so this round's checks see only its own log lines.
            ShadowLog.reset();
            mPreloader.loadAdBean(activity, null, key, FullAdsPreloader.FULLSCREEN_AD_BACK_TO_HOME_LAYE_MODULE_ID);
            mPreloader.getLoadAdvertDataListener().onAdInfoFinish(false, new AdModuleInfoBean(2,
                    new BaseModuleDataItemBean(FullAdsPreloader.FULLSCREEN_AD_BACK_TO_HOME_LAYE_MODULE_ID, 2),
                    new SdkAdSourceAdInfoBean(Collections.singletonList(new SdkAdSourceAdWrapper(ads[i])))));
            mPreloader.showAd(activity, null, key);
            idle();
            assertTrue(logged(tags[i], "interstitial shown"));
            assertTrue(logged("AdSdkStandIn", "show statistic: module 2002"));
        }
    }

    @Test
    public void failedSlotLoadsAgainWhileLoadingSlotWaits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mPreloader.loadAdBean(activity, null, KEY, FullAdsPreloader.FULLSCREEN_AD_WELCOME_TO_MAIN_MODULE_ID);
        // With no bean left, the failure is the only outcome the slot has.
        FullAdsPreloader.sAdModuleInfoBeans.clear();
        mPreloader.getLoadAdvertDataListener().onAdFail(3);
        assertEquals(FullAdsPreloader.FB_NATIVE_AD_STATE_ERROR, mPreloader.getFacebookNativeADState(KEY));

        mPreloader.showFullscreenAd(activity, true, KEY, FullAdsPreloader.FULLSCREEN_AD_WELCOME_TO_MAIN_MODULE_ID);
        idle();
        assertEquals(FacebookNativeInterstitialAd.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Marks the slot as still loading, with no bean.
        mPreloader.mFBNativeAdStates.put(KEY, FullAdsPreloader.FB_NATIVE_AD_STATE_INIT);
        FullAdsPreloader.sAdModuleInfoBeans.clear();
        mPreloader.showFullscreenAd(activity, true, KEY, FullAdsPreloader.FULLSCREEN_AD_WELCOME_TO_MAIN_MODULE_ID);
        idle();
        // A loading slot neither starts another load nor shows an ad.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(FullAdsPreloader.FB_NATIVE_AD_STATE_INIT, mPreloader.getFacebookNativeADState(KEY));
    }
}
