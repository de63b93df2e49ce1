package com.evrotia.commerce.chargelocker.image.manager;

public class AsyncImageLoader {

    /**
     * The size an image is loaded at; with mKeepRatio it fits inside that size, otherwise it is
     * scaled to exactly that size.
     */
    public static class ImageScaleConfig {
        public final int mWidth;
        public final int mHeight;
        public final boolean mKeepRatio;

        public ImageScaleConfig(int width, int height, boolean keepRatio) {
            // A width or height of 0 or less makes AsyncImageManager skip the resize and load at
            // full size.
            mWidth = width;
            mHeight = height;
            mKeepRatio = keepRatio;
        }
    }
}
