/*
 * STAND-IN (stubs/): a plain replacement for the AdMob SDK, which ad services are not rebuilt
 * from. It has only the members the app calls; it never serves an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
