package cn.m15.demo.wpalbum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import albumserver.AlbumServer;

import com.vivid.launcher.theme.stars.R;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Runs the album server stand-in on the port that the app's API setting names, for one test.
 */
public class AlbumServerRule extends ExternalResource {
    private AlbumServer mServer;

    @Override
    protected void before() throws Throwable {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public void start() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.wpa_api_base_url);
        // Only the port is used: the server listens where the app's requests, built from the same
        // string, are sent.
        mServer = AlbumServer.start(Uri.parse(baseUrl).getPort());
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop();
            mServer = null;
        }
    }

    /** Runs the main looper until the condition holds, while requests finish on their threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 15 s, the same as one request timeout.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Request callbacks are posted to the main looper, which does not run by itself in the
            // test; idling delivers them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Checked once more, so a condition met right at the deadline still passes.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Gives requests in flight time to answer, then runs what they posted. */
    public static void settle() throws InterruptedException {
        // Waits a fixed time with no condition; callbacks posted later than 300 ms are not run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
