/*
 * Shows an interstitial as soon as AdMob reports it loaded, so each successful load from
 * ADActivity goes straight to display.
 */
package com.talvovex.plugins;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class ADMobListener extends AdListener {
	private InterstitialAd interstitial;
	ADMobListener(InterstitialAd interstitial){
		this.interstitial = interstitial;
	}
	
	@Override
	public void onAdLoaded () {
        Log.d("GameCenter", "Adloaded");
        interstitial.show ();
}
}
