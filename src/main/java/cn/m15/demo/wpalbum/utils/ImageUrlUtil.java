package cn.m15.demo.wpalbum.utils;

import android.text.TextUtils;

public class ImageUrlUtil {
    /**
     * The server keeps each image at these widths, as url + "_<width>x.webp".
     */
    private static final int[] THUMB_WIDTHS = {240, 480, 720};
    private static final int MAX_THUMB_WIDTH = 1080;

    /**
     * Picks the narrowest stored width that is not narrower than the view, capped at 1080; e.g.
     * 534 px gives url + "_720x.webp". An empty url gives null, which loads nothing.
     */
    public static String getThumb(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Used when the view is wider than 720; e.g. 900 px gives "_1080x.webp".
        int thumbWidth = MAX_THUMB_WIDTH;
        for (int candidate : THUMB_WIDTHS) {
            // A width of 0 or less gets the smallest, 240.
            if (width <= candidate) {
                thumbWidth = candidate;
                break;
            }
        }
        return url + "_" + thumbWidth + "x.webp";
    }
}
