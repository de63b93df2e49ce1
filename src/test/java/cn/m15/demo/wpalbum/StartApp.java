package cn.m15.demo.wpalbum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Rect;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.demo.wpalbum.activity.MainActivity;

import com.vivid.launcher.theme.stars.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher activity against the album server stand-in, prints
 * what each screen shows and writes a PNG of it under target/screens/. Not a test: surefire runs
 * it only when named, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public AlbumServerRule mServer = new AlbumServerRule();

    @Test
    public void start() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the grid to show and for the list to hold more than one child. The list's
        // footer alone would be one child, so both pages have content before the first capture.
        AlbumServerRule.await(() -> main.findViewById(R.id.lv_wp_album).isShown()
                && ((ListView) main.findViewById(R.id.rv_album)).getChildCount() > 1);
        show("album detail", main);
        GridView grid = (GridView) main.findViewById(R.id.lv_wp_album);
        // The header fills one full row of the grid, so one row's worth of columns is subtracted.
        // With 2 columns and 7 entries, that leaves 5 wallpapers.
        System.out.println("   wallpapers in the grid: " + (grid.getCount() - grid.getNumColumns()));

        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1, false);
        AlbumServerRule.await(() -> main.findViewById(R.id.rv_album).isShown());
        show("album list", main);
        ListView list = (ListView) main.findViewById(R.id.rv_album);
        System.out.println("   albums in the list: " + (list.getCount() - list.getFooterViewsCount()));

        // This is null when nothing was started. Otherwise the started activity is built from its
        // own intent and captured as a further screen.
        Intent opened = shadowOf(main).getNextStartedActivity();
        if (opened != null) {
            // asSubclass throws ClassCastException if the component is not an Activity.
            Class<? extends Activity> type = Class.forName(opened.getComponent().getClassName())
                    .asSubclass(Activity.class);
            show("opened over it: " + type.getSimpleName(),
                    Robolectric.buildActivity(type, opened).setup().get());
        }
    }

    private static void show(String screen, Activity activity) throws Exception {
        // The condition is always true, so this call only gives AlbumServerRule.await its turn
        // before the screen is printed and drawn.
        AlbumServerRule.await(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen + " ==");
        print(root);
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out. At w360dp-h640dp-xhdpi it is 720 x 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Each run of non-word characters becomes one underscore. "opened over it:
        // WpDetailActivity" becomes "opened_over_it_WpDetailActivity.png".
        File file = new File("target/screens/" + screen.replaceAll("\\W+", "_") + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + file + ")");
    }

    private static void print(View view) {
        // Skips what is hidden or scrolled out of the window, such as the pager's other page.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty text views print nothing. A TextView is not a ViewGroup, so nothing below it is
        // visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
