package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;

/**
 * The premium purchase check. The purchase state lives in the app's SharedPreferences; only a
 * completed purchase may write it, and nothing in this app does.
 */
public class ThemeOperations {
    static final String PREFS_PURCHASE = "theme_purchase";
    static final String KEY_PREMIUM = "premium_purchased";

    public static boolean isPremiumUser(Context context) {
        // False when nothing is stored, so a fresh install counts as not premium.
        return context.getSharedPreferences(PREFS_PURCHASE, Context.MODE_PRIVATE)
                .getBoolean(KEY_PREMIUM, false);
    }
}
