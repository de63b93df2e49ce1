/*
 * Opens an app's store page. gotoDownloadApk builds the page URL from a package name, and
 * gotoDownload sends it to the store app when that is installed, falling back to a browser when
 * the store is missing or fails to start. isAppExist checks installation through the package
 * manager, and both launch helpers return a boolean instead of throwing.
 */
package cn.m15.demo.wpalbum.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtil {
    public static final  String PACKAGE = "com.android.vending";
    public static final  String THEME_URL_PREFIX = "https://play.google.com/store/apps/details?id=";
    public static final  String THEME_URL_SUFFIX = "&referrer=utm_source=SuperPage&utm_medium=hyperlink&utm_campaign=SuperPage";

    public static boolean isMarketExist(Context context) {
        return isAppExist(context, PACKAGE);
    }

    public static boolean isAppExist(Context context, String packageName) {
        boolean installed = false;
        // A null context or package name gives false, and so does any lookup failure, including
        // the not-found case.
        if (context != null && packageName != null) {
            try {
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {

            } catch (Exception e) {

            }

        }
        return installed;
    }

    /**
     * Prefers the store app when it is installed and opens, and falls back to any browser that can
     * open the same URL. A null URL does nothing.
     */
    public static void gotoDownload(Context context, String url) {
        if (url != null) {
            if (isMarketExist(context)) {
                if (!gotoMarket(context, url)) {
                    gotoBrowser(context, url);
                }
            } else {
                gotoBrowser(context, url);
            }
        }
    }

    public static boolean gotoMarket(Context context, String uriString) {
        boolean success = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        // Limiting the intent to the store package means the call fails, rather than offering
        // other apps, when the store can't handle the URL.
        intent.setPackage(PACKAGE);

        // From an Activity the store is started with NO_HISTORY, so its page is not kept in the
        // back stack once left. Other contexts need NEW_TASK, or startActivity throws.
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Any failure returns false, which makes gotoDownload try the browser.
        try {
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    public static boolean gotoBrowser(Context context, String url) {
        boolean bExistDefaultBrowser = false;
        if (null != url) {
            Uri uri = Uri.parse(url);
            if (null != uri) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is always set, so any Context, not just an Activity, can start the
                // browser.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    context.startActivity(intent);
                    bExistDefaultBrowser = true;
                } catch (ActivityNotFoundException ex) {
                    //未找到相应Activity
                } catch (Exception e) {

                }
            }
        }

        return bExistDefaultBrowser;
    }

    public static String getThemeUrl(String packageName) {
        // The package name is inserted as is, with no encoding; for example "p.q" gives the
        // prefix, then "p.q", then the referrer suffix.
        return THEME_URL_PREFIX + packageName + THEME_URL_SUFFIX;
    }

    public static void gotoDownloadApk(Context cxt, String packageName) {
        gotoDownload(cxt, getThemeUrl(packageName));
    }
}
