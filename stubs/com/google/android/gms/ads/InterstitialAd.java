// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves. Plain: loadAd
// marks it loaded at once, without network, and show shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * There is no ad unit check here; the real InterstitialAd throws IllegalStateException when
     * loadAd comes before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
