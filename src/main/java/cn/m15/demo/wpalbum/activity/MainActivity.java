package cn.m15.demo.wpalbum.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.m15.demo.wpalbum.fragment.WpAlbumDetailFragment;
import cn.m15.demo.wpalbum.fragment.WpAlbumListFragment;
import cn.m15.demo.wpalbum.utils.ViewUtil;

import com.sytadex.go.launcherex.theme.classic.FullAdsPreloader;
import com.sytadex.go.launcherex.theme.classic.ThemeOperations;
import com.vivid.launcher.theme.stars.R;

/**
 * The launcher screen: the album detail and the album list as two pages, and the welcome
 * full-screen ad for users who are not premium.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) ViewUtil.f(this, R.id.vp_main);
        // FragmentPagerAdapter keeps the fragments it has made in the fragment manager and calls
        // getItem only for a position it has no fragment for yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0, the page shown first, is the album detail; every other position is
                // the list.
                return position == 0 ? new WpAlbumDetailFragment() : new WpAlbumListFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // Only a fresh start welcomes; a recreated activity (a rotation) does not.
        if (savedInstanceState == null) {
            // The flag passed is true only for a user who is not premium.
            FullAdsPreloader.getInstance().showFullscreenAd(this, !ThemeOperations.isPremiumUser(this),
                    FullAdsPreloader.FB_NATIVE_AD_KEY_WLCOME_TO_MAIN,
                    FullAdsPreloader.FULLSCREEN_AD_WELCOME_TO_MAIN_MODULE_ID);
        }
    }
}
