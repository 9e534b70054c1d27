/* Stand-in for the StartApp SDK (ad services are not rebuilt here): plain calls show nothing; a listened-to ad is a placeholder dialog. */
package com.startapp.android.publish.adsCommon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void showAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void showAd() {
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    /**
     * Shows a placeholder ad, a dialog with the word "Ad" (its view is android.R.id.text1), on the
     * context this ad was made with: each tap on it is a click, closing it hides the ad.
     */
    public void showAd(final AdDisplayListener listener) {
        Dialog dialog = new Dialog(context);
        TextView placeholder = new TextView(context);
        placeholder.setId(android.R.id.text1);
        placeholder.setText("Ad");
        placeholder.setTextSize(32);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight(300);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.adClicked(StartAppAd.this);
            }
        });
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.adHidden(StartAppAd.this);
            }
        });
        dialog.show();
        listener.adDisplayed(this);
    }
}
