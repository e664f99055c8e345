// Stand-in for Google Mobile Ads' banner view: once loaded it shows a plain placeholder, "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float dp = getResources().getDisplayMetrics().density;
        setMinWidth((int) (adSize.width * dp));
        setMinHeight((int) (adSize.height * dp));
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Shows fixed text at once, where Google Mobile Ads requests an ad over the network.
     */
    public void loadAd(AdRequest request) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setText("Ad");
    }
}
