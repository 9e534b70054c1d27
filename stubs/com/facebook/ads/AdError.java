/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): a network with no ad to give. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** A load's answer, later on the main thread, as a network with no ad to give answers it. */
    static void answerNoFill(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, new AdError("No fill: there is no ad to show"));
            }
        });
    }
}
