/*
 * STAND-IN (stubs/): a plain replacement for the AdMob SDK, which ad services are not rebuilt
 * from. It has only the members the app calls; its ads are placeholders.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
