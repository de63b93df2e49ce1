package cn.m15.demo.wpalbum.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.m15.demo.wpalbum.AlbumServerRule;
import cn.m15.demo.wpalbum.api.base.ApiError;
import cn.m15.demo.wpalbum.model.WpAlbum;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumApiTest {
    @Rule
    public AlbumServerRule mServer = new AlbumServerRule();

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Atomic references, so a value set by the callback on any thread is seen by the polling
     * await.
     */
    private final AtomicReference<Object> mResult = new AtomicReference<>();
    private final AtomicReference<ApiError> mError = new AtomicReference<>();

    /**
     * Asks for a single album following lastId.
     */
    private ChangeWpAlbumReq changeRequest(int lastId) {
        ChangeWpAlbumReq.Params params = new ChangeWpAlbumReq.Params();
        params.mLastId = lastId;
        params.mReqCount = 1;
        ChangeWpAlbumReq request = new ChangeWpAlbumReq(mContext, mResult::set,
                (tag, error) -> mError.set(error));
        request.setRequestParams(params);
        return request;
    }

    @Test
    public void pageParsesIntoAlbumsWithReadableCounts() throws Exception {
        new GetAlbumsRequest(mContext, mResult::set, (tag, error) -> mError.set(error))
                .setRequestParams(0).execute();
        AlbumServerRule.await(() -> mResult.get() != null);

        @SuppressWarnings("unchecked")
        ArrayList<WpAlbum> albums = (ArrayList<WpAlbum>) mResult.get();
        assertEquals(5, albums.size());
        assertEquals("Starry Night", albums.get(0).mName);
        // Sizes and counts reach the listener already formatted: thousands separators, with "+" on
        // large counts; small counts like 987 stay bare.
        assertEquals("12 MB", albums.get(0).mSize);
        assertEquals("10,000+", albums.get(0).mCount);
        assertEquals("987", albums.get(1).mCount);
        assertEquals("2,000,000+", albums.get(2).mCount);
    }

    @Test
    public void changeRequestReturnsTheAlbumAfterTheGivenId() throws Exception {
        // Asking for the album after 101 yields album 102.
        changeRequest(101).execute();
        AlbumServerRule.await(() -> mResult.get() != null);

        WpAlbumDetail album = (WpAlbumDetail) mResult.get();
        assertEquals(102, album.mId);
        assertEquals("com.vivid.launcher.theme.galaxy_dust", album.mPackageName);
        assertEquals(4, album.mWallpapers.size());
        // Wallpaper sources are returned prefixed with wpa_api_base_url.
        assertEquals(mContext.getString(com.vivid.launcher.theme.stars.R.string.wpa_api_base_url)
                + "images/galaxy_dust_1", album.mWallpapers.get(0).mSource);
    }

    @Test
    public void errorsAreReportedWithTheirCodes() throws Exception {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored for the second half.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        changeRequest(101).execute();
        AlbumServerRule.await(() -> mError.get() != null);
        // With no active network the error carries code 2005. With the server stopped it must
        // carry another code.
        assertEquals(2005, mError.get().mErrorCode);

        shadowOf(cm).setActiveNetworkInfo(connected);
        // Cleared first, or the await would pass on the earlier error.
        mError.set(null);
        mServer.stop();
        changeRequest(101).execute();
        AlbumServerRule.await(() -> mError.get() != null);
        assertNotEquals(2005, mError.get().mErrorCode);
        assertNull(mResult.get());
    }

    @Test
    public void cancelledRequestCallsBackNothing() throws Exception {
        ChangeWpAlbumReq cancelled = changeRequest(101);
        cancelled.execute();
        // Cancelled right after execute, before any answer can arrive.
        cancelled.cancel();
        // A second request, answered after the first, shows that answers have arrived.
        AtomicReference<Object> later = new AtomicReference<>();
        new GetAlbumsRequest(mContext, later::set, null).setRequestParams(0).execute();
        AlbumServerRule.await(() -> later.get() != null);
        // Gives any late callback for the cancelled request its chance before the two nulls are
        // checked.
        AlbumServerRule.settle();
        assertNull(mResult.get());
        assertNull(mError.get());
    }
}
