package cn.m15.demo.wpalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.m15.demo.wpalbum.model.Wallpaper;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;

import com.google.android.gms.ads.AdView;
import com.vivid.launcher.theme.stars.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallpaper pager, opened as the album grid opens it: at index 2 of an album of 5.
 */
@RunWith(RobolectricTestRunner.class)
public class WpDetailActivityTest {
    private static final String PACKAGE = "com.vivid.launcher.theme.galaxy_dust";

    /**
     * Builds an album of five wallpapers and lets goToActivity start the pager. This way the
     * intent is exactly the one the app sends at index 2.
     */
    private WpDetailActivity open() {
        WpAlbumDetail album = new WpAlbumDetail();
        album.mId = 102;
        album.mPackageName = PACKAGE;
        album.mWallpapers = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Wallpaper wallpaper = new Wallpaper();
            wallpaper.mSource = "http://127.0.0.1:1/images/w" + i;
            album.mWallpapers.add(wallpaper);
        }
        Activity grid = Robolectric.buildActivity(BaseActivity.class).setup().get();
        WpDetailActivity.goToActivity(grid, 2, album);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        WpDetailActivity activity = Robolectric.buildActivity(WpDetailActivity.class, intent).setup().get();
        // Runs posted main-looper work so the counter and pages are set before the caller checks
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void counterFollowsThePages() {
        WpDetailActivity activity = open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_wallpaper);
        assertEquals(2, pager.getCurrentItem());
        // The counter is one-based: index 2 of 5 reads "3 / " next to "5".
        assertEquals("3 / ", text(activity, R.id.tv_wp_current_index));
        assertEquals("5", text(activity, R.id.tv_wp_amount));

        // Moving to index 3 must update the counter to "4 / " with no further idling.
        pager.setCurrentItem(3);
        assertEquals("4 / ", text(activity, R.id.tv_wp_current_index));
    }

    /**
     * Registers a match only for this exact action, data and package. A null package is the
     * browser case, whose ResolveInfo still needs a package name.
     */
    private static void resolves(String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName == null ? "browser" : packageName;
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void downloadFallsBackFromStoreToBrowserToToast() {
        // The referrer is percent-encoded (%3D for "=", %26 for "&"), so the whole referrer stays
        // one query parameter.
        String referrer = "&referrer=utm_source%3Dcom.vivid.launcher_theme%26utm_medium%3DHyperlink"
                + "%26utm_campaign%3Dcom.vivid.launcher_theme";
        String market = "market://details?id=" + PACKAGE + referrer;
        String web = "https://play.google.com/store/apps/details?id=" + PACKAGE + referrer;
        WpDetailActivity activity = open();
        // With checking on, starting an activity that nothing resolves throws
        // ActivityNotFoundException. That is how each fallback step is reached.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View download = activity.findViewById(R.id.btn_download);

        // Nothing resolves yet, so no activity starts and only the toast appears.
        download.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.wpa_no_google_play_or_browser),
                ShadowToast.getTextOfLatestToast());

        resolves(web, null);
        download.performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        // The web page still resolves at this point. Once the store resolves as well, it must be
        // preferred.
        resolves(market, "com.android.vending");
        download.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(market, intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void unpaidUsersBottomAdStaysShownAndHidesWithNoConnection() {
        AdView adView = (AdView) open().findViewById(R.id.ad_view);
        // Gives delayed work two seconds. With a connection the ad must still be shown afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, adView.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network. The ad starts visible and must be hidden within two seconds.
        shadowOf(cm).setActiveNetworkInfo(null);
        adView = (AdView) open().findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, adView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void premiumUserNeverSeesTheBottomAd() {
        // The test's own purchase record; nothing in the app writes it.
        RuntimeEnvironment.getApplication().getSharedPreferences("theme_purchase", Context.MODE_PRIVATE)
                .edit().putBoolean("premium_purchased", true).commit();
        assertEquals(View.GONE, open().findViewById(R.id.ad_view).getVisibility());
    }
}
