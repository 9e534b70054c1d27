/* Stand-in for Google Mobile Ads (ad services are not rebuilt here): an interstitial never loads. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
