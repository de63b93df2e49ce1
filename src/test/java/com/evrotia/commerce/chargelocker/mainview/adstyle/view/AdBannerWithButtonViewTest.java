package com.evrotia.commerce.chargelocker.mainview.adstyle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evrotia.commerce.ad.bean.AdInfoBean;
import com.evrotia.commerce.chargelocker.R;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdBannerWithButtonViewTest {
    private static final AdInfoBean OFFLINE_APP = new AdInfoBean("com.example.offline", "Offline App",
            "Recommended for you", "http://127.0.0.1:1/icon.png", "http://127.0.0.1:1/banner.png");

    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity and
     * view.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdBannerWithButtonView mView = new AdBannerWithButtonView(mActivity);

    private String text(int id) {
        return ((TextView) mView.findViewById(id)).getText().toString();
    }

    @Test
    public void facebookAdIsBoundAndItsTapsReachTheAd() {
        NativeAd nativeAd = new NativeAd(mActivity, "banner");
        // Loaded before binding so the title, body and button text are available to setFbInfo.
        nativeAd.loadAd();
        mView.setFbInfo(nativeAd);
        assertEquals("Test ad banner", text(R.id.title));
        assertEquals(nativeAd.getAdBody(), text(R.id.body));
        assertEquals("Install", text(R.id.download));
        mView.findViewById(R.id.download).performClick();
        mView.myClick();
        // The button tap and myClick must each reach the ad once, giving two click lines.
        assertEquals(2, ShadowLog.getLogsForTag("FacebookStandIn").stream()
                .filter(item -> item.msg.equals("native ad clicked: banner")).count());
    }

    @Test
    public void offlineAppIsBoundWithImagesAtTheDimensSizes() throws Exception {
        // Every Picasso request passes the transformer on the calling thread, where it is recorded.
        final List<Request> requests = new ArrayList<>();
        // Picasso.setSingletonInstance throws if a singleton already exists, so the static field
        // is cleared first.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Picasso.setSingletonInstance(new Picasso.Builder(mActivity).requestTransformer(request -> {
            requests.add(request);
            return request;
        }).build());

        mView.setOfflineInfo(OFFLINE_APP);
        assertEquals("Offline App", text(R.id.title));
        assertEquals("Recommended for you", text(R.id.body));
        // The icon is requested as a square, sized by the install button's height.
        int icon = mActivity.getResources().getDimensionPixelSize(R.dimen.cl_ad_install_button_height);
        // The icon is requested before the banner.
        assertEquals(OFFLINE_APP.getIcon(), requests.get(0).uri.toString());
        assertEquals(icon, requests.get(0).targetWidth);
        assertEquals(icon, requests.get(0).targetHeight);
        assertEquals(OFFLINE_APP.getBanner(), requests.get(1).uri.toString());
        assertEquals(mActivity.getResources().getDimensionPixelSize(R.dimen.cl_ad_banner_width),
                requests.get(1).targetWidth);
        assertEquals(mActivity.getResources().getDimensionPixelSize(R.dimen.cl_ad_banner_height),
                requests.get(1).targetHeight);
    }

    @Test
    public void tapOrMyClickOpensTheOfflineAppsStorePage() {
        mView.setOfflineInfo(OFFLINE_APP);
        mView.findViewById(R.id.download).performClick();
        mView.myClick();
        // One store-page intent for the button tap and one for myClick.
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(mActivity).getNextStartedActivity();
            assertTrue(intent.getDataString().startsWith(
                    "https://play.google.com/store/apps/details?id=com.example.offline"));
        }
    }
}
