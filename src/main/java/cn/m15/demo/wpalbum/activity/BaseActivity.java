package cn.m15.demo.wpalbum.activity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the album screens: an AppCompat activity, so the support fragments, the action-bar menu
 * and the v7 dialogs work.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Whether a late callback may still touch the activity's views.
     */
    public static boolean isAvailable(Activity activity) {
        // False for null and for a finishing activity, so a callback arriving after the screen
        // closes is skipped.
        return activity != null && !activity.isFinishing();
    }
}
