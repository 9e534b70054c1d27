/* Stand-in for the StartApp SDK (ad services are not rebuilt here): plain calls show nothing; a listened-to ad is a placeholder dialog. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
