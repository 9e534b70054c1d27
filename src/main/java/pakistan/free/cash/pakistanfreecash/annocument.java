package pakistan.free.cash.pakistanfreecash;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import pakistan.free.cash.pakistanfreecash.helper.appsetup;

public class annocument extends AppCompatActivity {
    private AdView adView;
    TextView txtmsg;
    ActionBar actionBar;
    Context ct;
    DatabaseReference dbRef;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.annocument);
        ct=getApplicationContext();

        Firebase.setAndroidContext(this);
        txtmsg=findViewById(R.id.txtmsg);
        actionBar=getSupportActionBar();
        actionBar.setTitle("Announcement");
        // Create an adView object in your Activity class
        adView = new AdView(ct, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);

        // Add the adView to your activity layout
        LinearLayout adContainer = findViewById(R.id.banner_db_container);
        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Request an ad
        adView.loadAd();


        interstitialAd = new InterstitialAd(ct, "YOUR_FB_ANNOUNCEMENT_INTERSTITIAL_PLACEMENT_ID");
        // Set a listener to get notified on changes or when the user complete the ad.
        interstitialAd.setAdListener(new InterstitialAdExtendedListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ready to be shown, show it right away
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onInterstitialActivityDestroyed() {
                // Interstitial activity destroy callback
            }

            @Override
            public void onRewardedAdCompleted() {
                // Rewarded Ad view complete
            }

            @Override
            public void onRewardedAdServerSucceeded() {
                // Rewarded Ad callback success
            }

            @Override
            public void onRewardedAdServerFailed() {
                // Rewarded Ad callback error
            }
        });

        interstitialAd.loadAd();

//getmsgfromdb
        getMsg();

    }
    private void getMsg() {
        dbRef = FirebaseDatabase.getInstance().getReference("appsetup");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                appsetup as = dataSnapshot.getValue(appsetup.class);
                if (as == null) return;
                txtmsg.setText(as.getMsg());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
