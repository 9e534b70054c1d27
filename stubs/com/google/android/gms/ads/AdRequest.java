/* Stand-in for Google Mobile Ads (ad services are not rebuilt here): an interstitial never loads. */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
