/* Stand-in for the StartApp SDK (ad services are not rebuilt here): plain calls show nothing; a listened-to ad is a placeholder dialog. */
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdDisplayListener {

    void adHidden(Ad ad);

    void adClicked(Ad ad);

    void adDisplayed(Ad ad);

    void adNotDisplayed(Ad ad);
}
