package cn.m15.demo.wpalbum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.m15.demo.wpalbum.AlbumServerRule;
import cn.m15.demo.wpalbum.activity.MainActivity;
import cn.m15.demo.wpalbum.activity.WpDetailActivity;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;

import com.vivid.launcher.theme.stars.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The album detail, the launcher's first page, against the album server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WpAlbumDetailFragmentTest {
    @Rule
    public AlbumServerRule mServer = new AlbumServerRule();

    private MainActivity mActivity;

    private MainActivity start() throws Exception {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consumes the intent started on launch, so later reads see only what the test itself
        // triggers.
        shadowOf(mActivity).getNextStartedActivity(); // the welcome ad
        return mActivity;
    }

    private String description() {
        return ((TextView) mActivity.findViewById(R.id.tv_wp_album_desc)).getText().toString();
    }

    private View changeButton() {
        return mActivity.findViewById(R.id.iv_change_wp_album);
    }

    @Test
    public void firstAlbumShowsWithItsWallpapersUnderTheHeader() throws Exception {
        start();
        GridView grid = (GridView) mActivity.findViewById(R.id.lv_wp_album);
        AlbumServerRule.await(grid::isShown);
        assertTrue(description().startsWith("Starry Night"));
        // Two header entries precede the first album's five wallpapers.
        assertEquals(2 + 5, grid.getCount());
        assertEquals(View.GONE, mActivity.findViewById(R.id.progressbar).getVisibility());
        assertTrue(changeButton().isShown());
    }

    @Test
    public void changeShowsProgressAndLoadsTheNextAlbum() throws Exception {
        start();
        AlbumServerRule.await(() -> description().startsWith("Starry Night"));
        changeButton().performClick();
        // The dialog appears synchronously on the click, before any answer.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mActivity.getString(R.string.wpa_loading), shadowOf(dialog).getMessage());
        // The change button stays disabled until the next album is shown, so no second request
        // starts meanwhile.
        assertFalse(changeButton().isEnabled());

        AlbumServerRule.await(() -> description().startsWith("Galaxy Dust"));
        assertFalse(dialog.isShowing());
        assertTrue(changeButton().isEnabled());
    }

    @Test
    public void noConnectionDialogOpensWifiSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before start so the very first load sees no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        AlbumServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's click work run before the started activity is read.
        AlbumServerRule.await(() -> true);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(mActivity).getNextStartedActivity().getAction());
    }

    @Test
    public void failedRequestShowsToastAndChangeButton() throws Exception {
        // Stopped before start so the first request fails.
        mServer.stop();
        start();
        AlbumServerRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(mActivity.getString(R.string.wpa_request_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mActivity.findViewById(R.id.progressbar).getVisibility());
        assertTrue(changeButton().isShown());
    }

    @Test
    public void wallpaperTapOpensPagerAtItsIndex() throws Exception {
        start();
        GridView grid = (GridView) mActivity.findViewById(R.id.lv_wp_album);
        AlbumServerRule.await(grid::isShown);
        for (int index : new int[] {0, 2}) {
            // Grid positions are offset by the two header entries, while the extra holds the plain
            // index. Position 2 opens index 0, position 4 opens index 2.
            grid.performItemClick(null, index + 2, index + 2);
            Intent intent = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(WpDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(index, intent.getIntExtra("current_index", -1));
            // 101 is the id of the first album, Starry Night.
            assertEquals(101, ((WpAlbumDetail) intent.getParcelableExtra("wp_album")).mId);
        }
    }

    @Test
    public void recreatedDetailShowsSavedAlbumWithoutRequest() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = controller.get();
        AlbumServerRule.await(() -> description().startsWith("Starry Night"));
        mServer.stop(); // a request now would fail with a toast
        // The album comes back from saved state. A request would fail with a toast, so the null
        // toast shows none was made.
        mActivity = controller.recreate().get();
        AlbumServerRule.settle();
        assertTrue(description().startsWith("Starry Night"));
        assertTrue(mActivity.findViewById(R.id.lv_wp_album).isShown());
        assertNull(ShadowToast.getLatestToast());
    }
}
