/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): a network with no ad to give. */
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
