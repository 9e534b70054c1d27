/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): a network with no ad to give. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
