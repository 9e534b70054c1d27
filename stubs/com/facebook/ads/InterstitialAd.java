/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): a network with no ad to give. */
package com.facebook.ads;

import android.content.Context;

/** Its load answers onError, so it never loads and show() shows nothing. */
public class InterstitialAd implements Ad {

    private InterstitialAdExtendedListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdExtendedListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.answerNoFill(this, adListener);
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        adListener = null;
    }
}
