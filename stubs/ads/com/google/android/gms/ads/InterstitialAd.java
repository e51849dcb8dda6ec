// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members this
// app calls. An ad never loads: loadAd leaves it unloaded, and AdListener has no failure callback
// that the app uses.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped here; the SDK calls it on load.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
