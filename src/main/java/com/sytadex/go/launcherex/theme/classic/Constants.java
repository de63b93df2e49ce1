package com.sytadex.go.launcherex.theme.classic;

/**
 * A shared switch for the full-screen ad, settable at run time.
 */
public class Constants {
    /**
     * true: the whole full-screen native ad takes clicks; false: only its call-to-action button.
     */
    public static boolean sAdViewClickable = true;
}
