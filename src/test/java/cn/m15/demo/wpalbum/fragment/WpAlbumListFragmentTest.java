package cn.m15.demo.wpalbum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import cn.m15.demo.wpalbum.AlbumServerRule;
import cn.m15.demo.wpalbum.activity.MainActivity;
import cn.m15.demo.wpalbum.model.WpAlbum;
import cn.m15.demo.wpalbum.views.LoadNextListView;

import com.vivid.launcher.theme.stars.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The album list, the launcher's second page, against the album server stand-in (12 albums, pages
 * of 5).
 */
@RunWith(RobolectricTestRunner.class)
public class WpAlbumListFragmentTest {
    @Rule
    public AlbumServerRule mServer = new AlbumServerRule();

    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    private LoadNextListView mList;
    private TextView mFooter;

    @Before
    public void start() throws Exception {
        open();
        // The first page holds 5 of the 12 albums.
        AlbumServerRule.await(() -> albums() == 5);
    }

    private void open() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        shadowOf(mActivity).getNextStartedActivity(); // the welcome ad
        findList();
    }

    private void findList() {
        mList = (LoadNextListView) mActivity.findViewById(R.id.rv_album);
        mFooter = (TextView) mList.findViewById(R.id.tv_footer);
    }

    private int spinner() {
        return mActivity.findViewById(R.id.progress_bar).getVisibility();
    }

    private int albums() {
        // The footer is a list entry, so it is excluded from the album count.
        return mList.getCount() - mList.getFooterViewsCount();
    }

    private void scrollToEnd() {
        // Selecting the last position brings the footer into view, which starts the next page
        // load.
        mList.setSelection(mList.getCount() - 1);
    }

    private String footerText() {
        return mFooter.getText().toString();
    }

    @Test
    public void firstPageReplacesSpinnerAndNextPageIsAppended() throws Exception {
        assertEquals(View.GONE, mActivity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, mList.getVisibility());
        View row = mList.getAdapter().getView(0, null, mList);
        assertEquals("Starry Night", ((TextView) row.findViewById(R.id.tv_album_title)).getText());
        assertEquals("12 MB", ((TextView) row.findViewById(R.id.tv_album_size)).getText());
        assertEquals("10,000+", ((TextView) row.findViewById(R.id.tv_album_count)).getText());

        scrollToEnd();
        AlbumServerRule.await(() -> albums() > 5);
        assertEquals("Comet Trail", ((TextView) mList.getAdapter().getView(5, null, mList)
                .findViewById(R.id.tv_album_title)).getText());
    }

    @Test
    public void emptyPageEndsPaging() throws Exception {
        // Pages of 5 give 5, 10, then 12 albums, and the following empty page removes the footer.
        // Four scrolls cover that; the loop stops early once the footer is gone.
        for (int i = 0; i < 4 && mList.getFooterViewsCount() > 0; i++) {
            int before = albums();
            scrollToEnd();
            AlbumServerRule.await(() -> albums() > before || mList.getFooterViewsCount() == 0);
        }
        assertEquals(0, mList.getFooterViewsCount());
        mServer.stop(); // a further request would fail and show its hint in the footer
        scrollToEnd();
        AlbumServerRule.settle();
        // With the footer removed, the count is the 12 albums alone.
        assertEquals(12, mList.getCount());
        // The kept footer view still reads the load-next hint. A request sent after paging ended
        // would have replaced it with the error hint.
        assertEquals(mActivity.getString(R.string.wpa_load_next_page), footerText());
    }

    @Test
    public void failedPageShowsHintAndIsRetriedAfterScrollingBack() throws Exception {
        mServer.stop();
        scrollToEnd();
        AlbumServerRule.await(() -> footerText().equals(mActivity.getString(R.string.wpa_error_request_hint)));
        // The failed page adds nothing.
        assertEquals(5, albums());

        mServer.start();
        // Scrolling back resets the footer to the load-next hint, so reaching the end again
        // retries the page.
        mList.setSelection(0);
        AlbumServerRule.await(() -> footerText().equals(mActivity.getString(R.string.wpa_load_next_page)));
        scrollToEnd();
        AlbumServerRule.await(() -> albums() > 5);
    }

    @Test
    public void failedOrEmptyFirstPageEndsTheSpinner() throws Exception {
        mServer.stop();
        // A fresh activity whose very first page fails while the server is stopped.
        open();
        AlbumServerRule.await(() -> footerText().equals(mActivity.getString(R.string.wpa_error_request_hint)));
        assertEquals(View.GONE, spinner());
        assertTrue(mFooter.isShown());
        mServer.start();
        ((View) mFooter.getParent()).performClick();
        AlbumServerRule.await(() -> albums() >= 5);

        // get(1) is the list fragment on the second pager page. An empty first page, fed in
        // directly, must end the spinner too.
        open();
        ((WpAlbumListFragment) mActivity.getSupportFragmentManager().getFragments().get(1))
                .onResult(new java.util.ArrayList<>());
        assertEquals(View.GONE, spinner());
    }

    @Test
    public void viewRebuiltFromBackStackStartsAtPageZero() throws Exception {
        android.support.v4.app.FragmentManager fm = mActivity.getSupportFragmentManager();
        android.support.v4.app.Fragment list = fm.getFragments().get(1);
        // Detaching and attaching rebuilds the fragment's view as a back-stack return does. The
        // list must reload from page zero, not continue from a later page.
        fm.beginTransaction().detach(list).commitNow();
        fm.beginTransaction().attach(list).commitNow();
        findList();
        AlbumServerRule.await(() -> albums() == 5);
        assertEquals(View.GONE, spinner());
        assertEquals("Starry Night", ((WpAlbum) mList.getItemAtPosition(0)).mName);
    }

    @Test
    public void tapOpensStorePageInStoreAppOrBrowser() {
        // With 5 albums, position 5 is the footer.
        mList.performItemClick(null, 5, 5); // the footer: no album
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        mList.performItemClick(null, 1, 1);
        Intent browser = shadowOf(mActivity).getNextStartedActivity();
        assertNull(browser.getPackage());
        // Without the store app the link opens in the browser, carrying the campaign "SuperPage".
        assertEquals("SuperPage", browser.getData().getQueryParameter("utm_campaign"));
        assertTrue(browser.getDataString().startsWith(
                "https://play.google.com/store/apps/details?id=com.vivid.launcher.theme.galaxy_dust"));

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Once the store package is installed, the same link is sent to it instead.
        shadowOf(mActivity.getPackageManager()).installPackage(store);
        mList.performItemClick(null, 1, 1);
        Intent market = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("com.android.vending", market.getPackage());
        assertEquals(browser.getData(), market.getData());
    }

    @Test
    public void recreatedListShowsSavedAlbumsWithoutRequest() throws Exception {
        mServer.stop(); // a request now would fail and leave the list empty
        // Recreated with the server stopped, so the 5 albums can only come from saved state.
        // Paging must then continue with the sixth album.
        mList = (LoadNextListView) mController.recreate().get().findViewById(R.id.rv_album);
        AlbumServerRule.settle();
        assertEquals(View.VISIBLE, mList.getVisibility());
        assertEquals(5, albums());
        mServer.start();
        scrollToEnd();
        AlbumServerRule.await(() -> albums() > 5);
        assertEquals("Comet Trail", ((WpAlbum) mList.getItemAtPosition(5)).mName);
    }
}
