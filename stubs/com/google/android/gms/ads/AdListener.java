// Stand-in for Google Mobile Ads' listener, an outside ad service: no ad arrives, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
