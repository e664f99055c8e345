// Stand-in for Google Mobile Ads' interstitial: every request loads at once, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("loadAd needs an ad unit id");
        }
        new Handler(Looper.getMainLooper()).post(listener::onAdLoaded);
    }

    /**
     * Only logs here, whereas Google Mobile Ads shows a loaded interstitial full screen.
     */
    public void show() {
        Log.i("Ads", "showing interstitial " + adUnitId);
    }
}
