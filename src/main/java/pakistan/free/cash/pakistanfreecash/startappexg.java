/*
 * Screen that shows activity_startex, initializes the StartApp ad SDK with its app id and return
 * ads turned off, and disables the SDK's splash ad.
 */
package pakistan.free.cash.pakistanfreecash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class startappexg extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_startex);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

    }
}
