/*
 * Shows one album's wallpapers as a swipeable full-screen pager and opens the album's package in
 * the store when the download button is tapped. goToActivity passes the start index and the
 * parcelled album through the Intent. onCreate reads them back, taking the index from saved state
 * when the activity is recreated, and builds the pager. Page changes update mCurrentIndex, which
 * feeds the toolbar counter built in onCreateOptionsMenu and is saved in onSaveInstanceState. A
 * bottom banner ad loads unless the user is premium.
 */
package cn.m15.demo.wpalbum.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.m15.demo.wpalbum.model.Wallpaper;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;
import cn.m15.demo.wpalbum.utils.ImageUrlUtil;
import cn.m15.demo.wpalbum.utils.ViewUtil;

import com.sytadex.go.launcherex.theme.classic.ThemeOperations;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.vivid.launcher.theme.stars.R;

import java.util.ArrayList;

public class WpDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String ARGS_CURRENT_INDEX = "current_index";
    private static final String ARGS_WP_ALBUM = "wp_album";
    /**
     * Appended after the package id, so it starts with "&" to add a second query parameter; its
     * own separators are percent-encoded so they stay inside that one value.
     */
    private static final String GP_REFERRER = "&referrer=utm_source%3Dcom.vivid.launcher_theme%26utm_medium%3DHyperlink%26utm_campaign%3Dcom.vivid.launcher_theme";

    /**
     * Read from the Intent in onCreate and never reset; later code reads mWallpapers and
     * mPackageName without null checks, relying on the checks in goToActivity.
     */
    private WpAlbumDetail mWpAlbum;
    /**
     * Zero-based pager position; the counter shows it plus one.
     */
    private int mCurrentIndex;
    /**
     * Null until onCreateOptionsMenu builds the action view, so every write goes through
     * updateCurrentIndex's null check.
     */
    private TextView mCurrentIndexTv;

    private AdView mAdView;

    /**
     * Starts nothing when the album or its wallpaper list is null; curIndex is passed on without a
     * range check.
     */
    public static void goToActivity(Activity activity, int curIndex, WpAlbumDetail wpAlbum) {
        if (wpAlbum != null && wpAlbum.mWallpapers != null) {
            Intent intent = new Intent(activity, WpDetailActivity.class);
            intent.putExtra(ARGS_CURRENT_INDEX, curIndex);
            intent.putExtra(ARGS_WP_ALBUM, wpAlbum);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_detail);

        Intent intent = getIntent();
        mWpAlbum = intent.getParcelableExtra(ARGS_WP_ALBUM);
        // On recreation the saved index wins over the Intent's, so the user returns to the page
        // they last swiped to, not the one first opened.
        if (savedInstanceState == null) {
            mCurrentIndex = intent.getIntExtra(ARGS_CURRENT_INDEX, 0);
        } else {
            mCurrentIndex = savedInstanceState.getInt(ARGS_CURRENT_INDEX, 0);
        }

        ViewUtil.f(this, R.id.btn_download).setOnClickListener(this);
        ViewPager viewPager = (ViewPager) ViewUtil.f(this, R.id.vp_wallpaper);
        viewPager.setAdapter(new WpPagerAdapter(this, mWpAlbum.mWallpapers));
        // The jump happens before the listener is attached, so it fires no onPageSelected;
        // mCurrentIndex already holds this value.
        viewPager.setCurrentItem(mCurrentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                // The counter TextView may not exist yet if the menu is not built;
                // updateCurrentIndex then does nothing and onCreateOptionsMenu fills it later.
                updateCurrentIndex();
            }
        });

        loadBottomAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARGS_CURRENT_INDEX, mCurrentIndex);
    }

    /**
     * Premium users get the banner hidden and no ad request. For others, a failed load also hides
     * the banner, but only while BaseActivity.isAvailable still reports this activity usable,
     * since the callback can arrive after it has gone.
     */
    private void loadBottomAd() {
        mAdView = (AdView) ViewUtil.f(this, R.id.ad_view);
        if (ThemeOperations.isPremiumUser(this)) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (isAvailable(WpDetailActivity.this)) {
                        mAdView.setVisibility(View.GONE);
                    }
                }
            });

            mAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onDestroy() {
        // mAdView is still null if onCreate did not reach loadBottomAd; the ad is destroyed before
        // the activity's own teardown.
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wpa_wp_detail, menu);

        // Inflated with no parent because it becomes the action view of the menu item below.
        View menuView = LayoutInflater.from(this).inflate(R.layout.menu_wpa_wp_detail, null);
        TextView wpAmountTv = (TextView) ViewUtil.f(menuView, R.id.tv_wp_amount);
        // The total is set once here; only the current-index half changes on later swipes.
        wpAmountTv.setText(String.valueOf(mWpAlbum.mWallpapers.size()));
        mCurrentIndexTv = (TextView) ViewUtil.f(menuView, R.id.tv_wp_current_index);
        updateCurrentIndex();

        MenuItemCompat.setActionView(menu.findItem(R.id.menu_wp_detail), menuView);
        return true;
    }

    private void updateCurrentIndex() {
        if (mCurrentIndexTv != null) {
            // Never shows less than 1. For example, position 0 gives "1 / ", and the separate
            // total view completes it as "1 / 12".
            int index = Math.max(1, mCurrentIndex + 1);
            mCurrentIndexTv.setText(String.format("%d / ", index));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_download) {
            goToGooglePlay(this, mWpAlbum.mPackageName);
        }
    }

    /**
     * Does nothing for a null context or an empty package name. It tries the store app first
     * through a market: URI bound to its package; if that app is missing, startActivity throws
     * ActivityNotFoundException and the web page is tried instead.
     */
    private static void goToGooglePlay(Context ctx, String packageName) {
        if (ctx != null && !TextUtils.isEmpty(packageName)) {
            Uri uri = Uri.parse("market://details?id=" + packageName + GP_REFERRER);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            // Started from an activity, the store page is kept out of the history stack. From any
            // other context NEW_TASK is needed for startActivity to work at all.
            if (ctx instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            try {
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                gotoGooglePlayBrowser(ctx, packageName);
            }
        }
    }

    private static void gotoGooglePlayBrowser(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            // Opens the same listing over https in whatever app handles it, with NEW_TASK always
            // set because the context may not be an activity.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName
                    + GP_REFERRER);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, context.getString(R.string.wpa_no_google_play_or_browser),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Each page is a single ImageView created in instantiateItem and removed in destroyItem; the
     * view itself is the page's key object, which is why isViewFromObject compares identity.
     */
    private static class WpPagerAdapter extends PagerAdapter {
        private Context mContext;
        private ArrayList<Wallpaper> mWallpaperList;

        public WpPagerAdapter(Context ctx, ArrayList<Wallpaper> wallpapers) {
            // Keeps the application context, so the adapter holds no reference to the activity.
            mContext = ctx.getApplicationContext();
            mWallpaperList = wallpapers;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Wallpaper wallpaper = mWallpaperList.get(position);
            final ImageView imageView = (ImageView) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_wpa_pager_wallpaper, container, false);
            // The view's size is unknown until it is laid out, so loading waits for the first
            // layout pass. The listener removes itself so it runs once, then requests a thumbnail
            // sized to the view's width and center-crops it to the exact view size. A zero width
            // or height loads nothing, and no retry follows because the listener is already gone.
            imageView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ViewUtil.removeGlobalOnLayoutListener(imageView, this);
                            final int width = imageView.getWidth();
                            final int height = imageView.getHeight();
                            if (width > 0 && height > 0) {
                                Picasso.with(mContext)
                                        .load(ImageUrlUtil.getThumb(wallpaper.mSource, width))
                                        .resize(width, height)
                                        .centerCrop()
                                        .into(imageView);
                            }
                        }
                    });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list yields an empty pager rather than an exception.
            return mWallpaperList == null ? 0 : mWallpaperList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
