// Stand-in for the Google Mobile Ads SDK, which is not served here: a banner that never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * No ad fills, so the banner stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
