/*
 * STAND-IN (stubs/): a plain replacement for the AdMob SDK, which ad services are not rebuilt
 * from. It has only the members the app calls; its ads are placeholders.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Told when a load ends with no ad; does nothing unless overridden.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
