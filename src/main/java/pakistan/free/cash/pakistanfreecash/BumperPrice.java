/*
 * Grants bonus points from three buttons (daily, free, double), each limited by comparing a code
 * saved on the device with the matching code in the Firebase appsetup node. A tap checks
 * connectivity, copies the saved code into a static field and reads appsetup once. When no code is
 * saved or the codes differ, it adds points to the points.txt preference, pushes the profile to
 * accounts/<mobile> and saves the server code, so later taps get "Please come tomorrow..." until
 * the server code changes. An error from the second banner or the third interstitial sets fbads,
 * which switches some paths to StartApp ads. Clicking a StartApp ad shown by the double-points
 * path adds extra points once; repeated clicks log an invalid-click record and then deactivate and
 * log out the account.
 */
package pakistan.free.cash.pakistanfreecash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import pakistan.free.cash.pakistanfreecash.helper.Profile;
import pakistan.free.cash.pakistanfreecash.helper.appsetup;

public class BumperPrice extends AppCompatActivity {

    private AdView adView;
    private AdView adView1;
    Button btndailypoints,btnfreepoints,btndoublepoints;
    private InterstitialAd interstitialAd,interstitialAd1,interstitialAd2;
    /**
     * Scratch value for the points being updated; it is static, so every instance shares it, and
     * it is set back to 0 after most updates.
     */
    static int repoints;
    ActionBar actionBar;
    /**
     * Codes last saved on the device for the daily, free and double buttons, copied from
     * preferences just before each query so the callback can compare them.
     */
    static String oldcode="",oldcode1="",oldcode2="";
    /**
     * Codes read from appsetup in the latest query for each button; the callbacks save them back
     * as the new saved code.
     */
    static String notifyid="",notifyid1="",notifyid2="";
    String loginstatus;
    /**
     * Reassigned by every query method, so it only holds the reference of the most recent read.
     */
    DatabaseReference dbRef;

    /**
     * Legacy Firebase client reference to the location being written, rebuilt on each write.
     */
    Firebase db;
    Context ct;

    /**
     * ads counts StartApp ad clicks in this activity instance (0 rewards, 1 warns, above 1
     * deactivates); fbads stays 0 until a listened Audience Network ad reports an error, then 1
     * makes the code fall back to StartApp ads.
     */
    int ads=0,fbads=0;

    private StartAppAd startAppAd = new StartAppAd(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bumper_price);

        actionBar = getSupportActionBar();
        actionBar.setTitle("Bumper Price (Earn Extra)");

        ct=getApplicationContext();

        // The Audience Network SDK is initialized before any AdView or InterstitialAd is created
        // below.
        AudienceNetworkAds.initialize(BumperPrice.this);
        adView = new AdView(ct,"YOUR_BANNER_PLACEMENT_ID_1", AdSize.BANNER_HEIGHT_50);
        adView1 = new AdView(ct,"YOUR_BANNER_PLACEMENT_ID_2", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        LinearLayout adContainer1 = findViewById(R.id.banner_container1);

        // Add the AdViews to the view hierarchy.
        adContainer.addView(adView);
        adContainer1.addView(adView1);

        // Only the second banner has a listener, so only its errors switch fbads; errors from the
        // first banner change nothing.
        adView1.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(ct, "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
                fbads=1;
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
        adView1.loadAd();

        // These two interstitials load without listeners, so their failures leave fbads as it is.
        interstitialAd = new InterstitialAd(ct,"YOUR_INTERSTITIAL_PLACEMENT_ID_1");
        interstitialAd1 = new InterstitialAd(ct,"YOUR_INTERSTITIAL_PLACEMENT_ID_2");
        interstitialAd.loadAd();
        interstitialAd1.loadAd();





        // The third interstitial is shown only from getDoublePoints, and its onError is the other
        // place that sets fbads.
        interstitialAd2 = new InterstitialAd(ct,"YOUR_INTERSTITIAL_PLACEMENT_ID_3");

        interstitialAd2.setAdListener(new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: fall back to StartApp ads
                fbads=1;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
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
            public void onInterstitialActivityDestroyed() {

            }

            @Override
            public void onRewardedAdCompleted() {

            }

            @Override
            public void onRewardedAdServerFailed() {

            }

            @Override
            public void onRewardedAdServerSucceeded() {

            }
        });

        interstitialAd2.loadAd();


        // The legacy client needs the Android context before setDataBustoDB and setInvaildActivity
        // create Firebase instances.
        Firebase.setAndroidContext(this);


        // Seeds the saved codes only for an account whose login status is "yes".
        getloginStatusDB();

        btndailypoints=findViewById(R.id.btnDailyCheck);
        btndoublepoints=findViewById(R.id.btndoublepoints);
        btnfreepoints=findViewById(R.id.btnFreePoints);

        btndailypoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkAvailable()) {

                    // The interstitial is shown before the points query; if a listened Audience
                    // Network ad has failed, a StartApp ad is shown as well.
                    interstitialAd.show();

                    if(fbads==1) {
                        startAppAd.showAd();
                    }

                    // The saved code is copied before the asynchronous read starts, because
                    // getDailyPoints compares against this static value in its callback.
                    oldcode=readStringPrefereancet("dailypoints.txt");
                    getDailyPoints();
                }else
                    Toast.makeText(ct, "Internet Connection failed!", Toast.LENGTH_SHORT).show();
            }
        });

        btnfreepoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {

                    interstitialAd1.show();

                    if(fbads==1) {
                        startAppAd.showAd();
                    }

                    oldcode1=readStringPrefereancet("freepoints.txt");
                    getFreePoints();
                }
                else
                    Toast.makeText(ct, "Internet Connection failed!", Toast.LENGTH_SHORT).show();
            }
        });


        // No ad is shown here; getDoublePoints decides which ad to show after the server code is
        // read.
        btndoublepoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    oldcode2=readStringPrefereancet("doublepoints.txt");
                    getDoublePoints();
                }
                else
                    Toast.makeText(ct, "Internet Connection failed!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads loginstatus/<mobile> once; the seeding in getdatatxtDB runs only when its loginsatus
     * value is "yes".
     */
    private void getloginStatusDB() {

        dbRef= FirebaseDatabase.getInstance().getReference("loginstatus/"+readStringPrefereancet("mobile.txt"));
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                appsetup loginrecord = dataSnapshot.getValue(appsetup.class);

                loginstatus=loginrecord.getLoginsatus();

                if(loginstatus.equals("yes")){

                    getdatatxtDB();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    /**
     * Saves all three appsetup codes when no daily code is saved yet. After seeding, each saved
     * code equals the server code, so a button tapped before that code changes goes to its "come
     * tomorrow" branch.
     */
    private void getdatatxtDB() {

        dbRef= FirebaseDatabase.getInstance().getReference("appsetup");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                appsetup appVersions = dataSnapshot.getValue(appsetup.class);
                if (appVersions == null) return;

                // Only the daily key is tested, but all three keys are written together, so one
                // check covers the set.
                if(readStringPrefereancet("dailypoints.txt").equals(""))
                {
                    SaveStringPreferenace("dailypoints.txt",appVersions.getDailypoints());
                    SaveStringPreferenace("doublepoints.txt",appVersions.getDoublepoints());
                    SaveStringPreferenace("freepoints.txt",appVersions.getFreepoints());
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * First claim or a changed server code adds 8 points; an unchanged code only shows a toast.
     * The server code is saved in each branch.
     */
    private void getDoublePoints() {

        dbRef= FirebaseDatabase.getInstance().getReference("appsetup");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                appsetup appVersions = dataSnapshot.getValue(appsetup.class);
                if (appVersions == null) return;

                notifyid2=appVersions.getDoublepoints();


                // An empty saved code means no claim yet and no seeding: the interstitial is
                // shown, StartApp is added only when fbads is 1, and e.g. points "20" becomes
                // "28".
                if(oldcode2.equals("")){

                    interstitialAd2.show();

                    if(fbads==1) {
                        showDoublstartappads();
                    }
                    // The stored points string is parsed as an int, so it must already hold a
                    // number.
                    repoints = Integer.parseInt(readStringPrefereancet("points.txt"));
                    repoints = repoints + 8;
                    SaveStringPreferenace("points.txt", String.valueOf(repoints));

                    repoints = 0;
                    // setDataBustoDB reads points.txt back from preferences; apply() has already
                    // updated the in-memory copy, so the new total is what gets pushed.
                    setDataBustoDB("Point Added Successfully..");
                    // Saving the server code makes the next tap with the same code fall into the
                    // "come tomorrow" branch.
                    oldcode2=notifyid2;
                    SaveStringPreferenace("doublepoints.txt",oldcode2);

                }
                else{

                    if(!oldcode2.equals(notifyid2)){

                        // On a changed code the StartApp ad is shown whatever fbads holds, so its
                        // click reward in showDoublstartappads can follow.
                        showDoublstartappads();
                        repoints = Integer.parseInt(readStringPrefereancet("points.txt"));
                        repoints = repoints + 8;
                        SaveStringPreferenace("points.txt", String.valueOf(repoints));

                        repoints = 0;
                        setDataBustoDB("Point Added Successfully..");
                    }else {

                        Toast.makeText(BumperPrice.this, "Please come tomorrow...", Toast.LENGTH_SHORT).show();

                    }
                    // The server code is saved in both outcomes, so a refused tap leaves the
                    // stored code unchanged in effect.
                    oldcode2=notifyid2;
                    SaveStringPreferenace("doublepoints.txt",oldcode2);

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Same flow as getDoublePoints without ads: the first claim adds 8, and each later claim after
     * the server code changes adds 10.
     */
    private void getFreePoints() {

        dbRef= FirebaseDatabase.getInstance().getReference("appsetup");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                appsetup appVersions = dataSnapshot.getValue(appsetup.class);
                if (appVersions == null) return;

                notifyid1=appVersions.getFreepoints();

                if(oldcode1.equals("")){


                    repoints = Integer.parseInt(readStringPrefereancet("points.txt"));
                    repoints = repoints + 8;
                    SaveStringPreferenace("points.txt", String.valueOf(repoints));

                    repoints = 0;
                    setDataBustoDB("Point Added Successfully..");
                    oldcode1=notifyid1;
                    SaveStringPreferenace("freepoints.txt",oldcode1);
                }
                else{

                    // Example: saved code differs from the server's and points are "50", so "60"
                    // is saved and pushed.
                    if(!oldcode1.equals(notifyid1)){


                        repoints = Integer.parseInt(readStringPrefereancet("points.txt"));
                        repoints = repoints + 10;
                        SaveStringPreferenace("points.txt", String.valueOf(repoints));

                        repoints = 0;
                        setDataBustoDB("Point Added Successfully..");
                    }else {

                        Toast.makeText(BumperPrice.this, "Please come tomorrow...", Toast.LENGTH_SHORT).show();

                    }
                    oldcode1=notifyid1;
                    SaveStringPreferenace("freepoints.txt",oldcode1);

                }

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    /**
     * Same flow as the other two with 5 points on both the first claim and later changed-code
     * claims, e.g. "12" becomes "17".
     */
    private void getDailyPoints() {

        dbRef= FirebaseDatabase.getInstance().getReference("appsetup");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                appsetup appVersions = dataSnapshot.getValue(appsetup.class);
                if (appVersions == null) return;
                notifyid=appVersions.getDailypoints();
                if(oldcode.equals("")){

                    repoints = Integer.parseInt(readStringPrefereancet("points.txt"));
                    repoints = repoints + 5;
                    SaveStringPreferenace("points.txt", String.valueOf(repoints));
                    repoints = 0;
                    setDataBustoDB("Point Added Successfully..");
                    oldcode=notifyid;
                    SaveStringPreferenace("dailypoints.txt",oldcode);
                }else{

                    if(!oldcode.equals(notifyid)){

                        repoints = Integer.parseInt(readStringPrefereancet("points.txt"));
                        repoints = repoints + 5;
                        SaveStringPreferenace("points.txt", String.valueOf(repoints));
                        repoints = 0;
                        setDataBustoDB("Point Added Successfully..");

                    }
                    else {

                        Toast.makeText(BumperPrice.this, "Please come tomorrow...", Toast.LENGTH_SHORT).show();
                    }
                    oldcode=notifyid;
                    SaveStringPreferenace("dailypoints.txt",oldcode);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Rebuilds a Profile from the saved preferences and overwrites accounts/<mobile> with it via
     * setValue. The message toast follows the call, so it does not confirm the server write.
     */
    private void setDataBustoDB(String msg) {
        try {
            db = new Firebase(getString(R.string.firebaseurl)+"/accounts/" + readStringPrefereancet("mobile.txt"));

            Profile userObj = new Profile();
            userObj.setName(readStringPrefereancet("name.txt"));
            userObj.setMobile(readStringPrefereancet("mobile.txt"));
            userObj.setNetwork(readStringPrefereancet("network.txt"));
            // lastwithdraw, points and remainspin are parsed as ints; an empty or non-numeric
            // value throws, the catch shows the exception text, and nothing is written.
            userObj.setLastwithdraw(Integer.parseInt(readStringPrefereancet("lastwithdraw.txt")));
            userObj.setPoints(Integer.parseInt(readStringPrefereancet("points.txt")));
            userObj.setRemaingspin(Integer.parseInt(readStringPrefereancet("remainspin.txt")));
            userObj.setDate(readStringPrefereancet("date.txt"));
            userObj.setStatus(readStringPrefereancet("status.txt"));
            userObj.setLastwithdrawdate(readStringPrefereancet("lwithdrawdate.txt"));
            userObj.setPass(readStringPrefereancet("pass.txt"));
            db.setValue(userObj);

            Toast.makeText(ct,msg, Toast.LENGTH_LONG).show();

        }catch (Exception e)
        {
            Toast.makeText(ct,e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases both banners and all three interstitials; the null checks cover a destroy that
     * happens before onCreate created them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (adView1 != null) {
            adView1.destroy();
        }

        if(interstitialAd!=null){
            interstitialAd.destroy();
        }

        if(interstitialAd1!=null)
        {
            interstitialAd1.destroy();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.destroy();
        }
    }

    /**
     * Shows a dialog that can only be closed with its "ok" button, since setCancelable(false)
     * blocks back presses and outside taps.
     */
    public void DialogWarning(String title,String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(BumperPrice.this);
        builder1.setIcon(R.mipmap.ic_launcher);
        builder1.setTitle(title);
        builder1.setMessage(msg);
        builder1.setCancelable(false);
        builder1.setNegativeButton(
                "  ok  ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
        // Colors are applied after show(), as the dialog's buttons can be looked up once it has
        // been shown.
        Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        pbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Overwrites invalidclicks/<mobile> with name, mobile, points and date, so only the latest
     * invalid-click record per number is kept; a non-numeric points value is caught and shown as a
     * toast.
     */
    private void setInvaildActivity() {

        try {
            db = new Firebase(getString(R.string.firebaseurl)+"/invalidclicks/" + readStringPrefereancet("mobile.txt"));
            Profile userObj = new Profile();
            userObj.setName(readStringPrefereancet("name.txt"));
            userObj.setMobile(readStringPrefereancet("mobile.txt"));
            userObj.setPoints(Integer.parseInt(readStringPrefereancet("points.txt")));
            userObj.setDate(readStringPrefereancet("date.txt"));

            // Write the value to Firebase.
            db.setValue(userObj);

        }catch (Exception e)
        {
            Toast.makeText(ct,e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads a StartApp ad and shows it as soon as it is received; if loading fails nothing is
     * shown, so no click reward can follow.
     */
    public void showDoublstartappads(){

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                        // First click: 7 points now and 7 more after 10 seconds, e.g. 100 becomes
                        // 107, then 114.
                        if(ads==0){
                            repoints = Integer.parseInt(readStringPrefereancet("points.txt"));
                            repoints = repoints + 7;
                            SaveStringPreferenace("points.txt", String.valueOf(repoints));
                            setDataBustoDB("Ad opening please wait....");
                            ads = 1;
                            // The delayed task reads points.txt again instead of reusing repoints,
                            // so changes made during the 10 seconds are kept.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    repoints = Integer.parseInt(readStringPrefereancet("points.txt"));
                                    repoints = repoints + 7;
                                    SaveStringPreferenace("points.txt", String.valueOf(repoints));

                                    repoints = 0;
                                    setDataBustoDB("Extra points added...");
                                }
                            }, 10000);
                        }
                        else if(ads >1){
                            SaveStringPreferenace("status.txt","deactive");
                            setDataBustoDB("Your account is Deactivated!");
                            SaveStringPreferenace("account.txt", "logout");
                            finish();
                            startActivity(new Intent(ct,LoginScreen.class));
                        }
                        else{
                            Toast.makeText(ct, "Please don't click the ad twice only click one time",
                                    Toast.LENGTH_LONG).show();
                            DialogWarning("Warning", "Please don't click the ad twice only click one time, It may case as invalid earning points.");
                            setInvaildActivity();
                            ads++;
                        }
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            }
        });

    }

    /**
     * True only when a network is active and reports connected; it does not prove that Firebase
     * can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following read sees the new value.
     */
    private void SaveStringPreferenace(String name,String msg){

        SharedPreferences sharedPref = getSharedPreferences(
                getResources().getString(R.string.pref_name), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(name, msg);
        editor.apply();
    }

    /**
     * A missing key returns "", which callers treat as "not claimed yet" for the code keys.
     */
    public String readStringPrefereancet(String str) {
        SharedPreferences sharedPref = getSharedPreferences(
                getResources().getString(R.string.pref_name), MODE_PRIVATE);
        return sharedPref.getString(str, "");
    }
}
