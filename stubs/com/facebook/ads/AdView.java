/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): a network with no ad to give. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty view group that takes no room, as a banner with no ad loaded: its load answers onError, so nothing ever shows in it. */
public class AdView extends FrameLayout implements Ad {

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.answerNoFill(this, adListener);
    }

    public void destroy() {
        adListener = null;
    }
}
