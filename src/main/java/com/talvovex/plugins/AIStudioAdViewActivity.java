/*
 * Builds an activity whose only view is one banner-sized ad view, takes the unit id from the app's
 * string resources, and requests an ad once that view is the content.
 */
package com.talvovex.plugins;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Shows a banner ad view as its whole content.
 */
public class AIStudioAdViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.ai_studio_ad_unit_id));
        setContentView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
