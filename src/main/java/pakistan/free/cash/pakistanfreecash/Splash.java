/*
 * Launch screen that initializes the ad SDKs and, after a two-second timer, routes the user. A
 * stored "login" status records a login entry and re-validates the account from Firebase; any
 * other value goes to LoginScreen. When no network is active the timer is not started, and a
 * non-cancelable dialog repeats the same routing once the user confirms a connection. A successful
 * check refreshes the cached profile in shared preferences, including "date.txt", which MyService
 * uses for its spin code, and then opens MainActivity; each failure path returns to LoginScreen.
 */
package pakistan.free.cash.pakistanfreecash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import pakistan.free.cash.pakistanfreecash.helper.Profile;
import pakistan.free.cash.pakistanfreecash.helper.appsetup;

public class Splash extends AppCompatActivity {
    Firebase db;
    CountDownTimer tm;
    String status = "";
    Context ct;
    DatabaseReference dbRef;
    /**
     * Filled by getappsetup from the server record; stays "" if the read fails or the record is
     * missing.
     */
    String loginallow = "";
    ActionBar actionBar;

    /**
     * Used by getFacebookPageURL to build either an app deep link or the plain web address.
     */
    public static String FACEBOOK_PAGE_ID = "examplepage";
    public static String FACEBOOK_URL = "https://web.facebook.com/examplepage";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        actionBar = getSupportActionBar();
        actionBar.hide();
        Firebase.setAndroidContext(this);
        ct = getApplicationContext();
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        AudienceNetworkAds.initialize(this);
        AppLovinSdk.initializeSdk(ct);
        // This read completes asynchronously, and the routing below does not wait for it.
        getappsetup();

        // Cached once here; the timer and the dialog both route on this value.
        status = readStringPrefereancet("account.txt");
        if (!isNetworkAvailable()) {
            Toast.makeText(Splash.this, "Please Connect Internet... ", Toast.LENGTH_SHORT).show();
            DialogWarning("Please Connect the internet first for using this app.");
        }



        // Two-second delay in which ticks are ignored and all work happens in onFinish. Example:
        // with "account.txt" set to "login", onFinish writes the login record and starts the
        // account check, which picks the next screen; with "" it goes straight to LoginScreen and
        // finishes this activity.
        tm = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {


            }

            public void onFinish() {

                if (status.equals("login")) {
                    setloginStatusDB();
                    getUserData();
                } else {

                    Intent intent = new Intent(Splash.this, LoginScreen.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        // offline, the warning dialog hands on once the user has connected
        if (isNetworkAvailable()) {
            tm.start();
        }
    }

    /**
     * If the Facebook app is installed, its version code selects one of two URI forms. If the
     * package is absent, the NameNotFoundException path returns the web URL.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            int versionCode = pm.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }


    /**
     * A null record makes getLoginallow throw inside the try, and the empty catch swallows it, so
     * loginallow stays "". A cancelled read only shows a toast.
     */
    private void getappsetup() {
        dbRef = FirebaseDatabase.getInstance().getReference("appsetup");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    appsetup s = dataSnapshot.getValue(appsetup.class);
                    loginallow = s.getLoginallow();


                } catch (Exception e) {

                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                Toast.makeText(ct, "Failed to connect server", Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps cannot dismiss it; the user
     * must confirm a connection or exit.
     */
    public void DialogWarning(String message) {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Splash.this);
        // set title
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setTitle("Information");

        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false);
        alertDialogBuilder.setNegativeButton("  Yes I Connected  ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Connectivity is checked again here, and only a live connection continues with
                // the same routing as the timer's onFinish.
                if (!isNetworkAvailable()) {
                    Toast.makeText(ct, "No Internet is Connected!", Toast.LENGTH_SHORT).show();
                } else {
                    if (status.equals("login")) {
                        setloginStatusDB();
                        getUserData();
                    } else {

                        Intent intent = new Intent(Splash.this, LoginScreen.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        alertDialogBuilder.setPositiveButton("  Exit App  ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                finish();

            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        // The buttons exist only after show(), so their colors are set here rather than on the
        // builder.
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        pbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Hides the status bar on every resume: below API 16 through the window fullscreen flag,
     * otherwise through the decor view's SYSTEM_UI_FLAG_FULLSCREEN, which the system can clear and
     * so is reapplied here.
     */
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {

            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

        }
    }



    /**
     * Writes a login record with the legacy Firebase client, reusing the appsetup model. The login
     * flag is "yes", the Wi-Fi MAC text goes into the newUser field and the Android ID text into
     * the oldUser field. Any exception is swallowed, so a failed write never blocks the routing
     * that follows.
     */
    private void setloginStatusDB() {
        try {
            // The key is the stored mobile number, the same key getUserData uses under accounts/.
            db = new Firebase(getString(R.string.firebaseurl) + "/loginstatus/" + readStringPrefereancet("mobile.txt"));
            appsetup loginrecord = new appsetup();
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String wifiMacAddress = wifiInfo.getMacAddress();
            String mac = "Mac ID :" + wifiMacAddress;
            String deviceid = "Device ID :" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            loginrecord.setLoginsatus("yes");
            loginrecord.setNewUser(mac);
            loginrecord.setOldUser(deviceid);
            // setValue replaces whatever was stored at this path.
            db.setValue(loginrecord);
        } catch (Exception e) {

        }


    }


    /**
     * Loads the account keyed by the stored mobile number and accepts it only if the mobile and
     * password both match the stored copies and the status is exactly "Active". Example: a
     * matching record with status "Blocked" shows a toast and then opens LoginScreen. A missing
     * record makes p null, the comparison throws, and the catch also sends the user to
     * LoginScreen.
     */
    private void getUserData() {
        dbRef = FirebaseDatabase.getInstance().getReference("accounts/" + readStringPrefereancet("mobile.txt"));
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Profile p = dataSnapshot.getValue(Profile.class);
                    if (p.getMobile().equals(readStringPrefereancet("mobile.txt")) && p.getPass().equals(readStringPrefereancet("pass.txt"))) {


                        // This local shadows the status field, which keeps the value read in
                        // onCreate.
                        String status = p.getStatus();
                        if (!status.equals("Active")) {
                            Toast.makeText(Splash.this, "Your account is deactivated!", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Splash.this, LoginScreen.class);
                            startActivity(intent);
                            finish();

                        } else {

                            // Refreshes every cached profile value from the server record. Numeric
                            // fields are stored as their String.valueOf text, and "date.txt" now
                            // holds the profile date.
                            SaveStringPreferenace("account.txt", "login");
                            SaveStringPreferenace("name.txt", p.getName());
                            SaveStringPreferenace("mobile.txt", p.getMobile());
                            SaveStringPreferenace("network.txt", p.getNetwork());
                            SaveStringPreferenace("pass.txt", p.getPass());
                            SaveStringPreferenace("date.txt", p.getDate());
                            SaveStringPreferenace("status.txt", p.getStatus());
                            SaveStringPreferenace("points.txt", String.valueOf(p.getPoints()));
                            SaveStringPreferenace("remainspin.txt", String.valueOf(p.getRemaingspin()));
                            SaveStringPreferenace("lastwithdraw.txt", String.valueOf(p.getLastwithdraw()));
                            SaveStringPreferenace("lwithdrawdate.txt", String.valueOf(p.getLastwithdrawdate()));


                            Intent intent = new Intent(Splash.this, MainActivity.class);
                            startActivity(intent);
                            finish();


                        }


                    } else {
                        Intent intent = new Intent(Splash.this, LoginScreen.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (Exception e) {
                    Toast.makeText(Splash.this, "Error please try again", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Splash.this, LoginScreen.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {


                // On cancellation the user only sees a toast and stays on this screen, because no
                // navigation happens.
                Toast.makeText(Splash.this, "Failed to connect server", Toast.LENGTH_SHORT).show();


            }
        });


    }


    /**
     * apply writes in the background, but the new value is readable in this process at once.
     */
    private void SaveStringPreferenace(String name, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.pref_name), MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.apply();
    }

    public String readStringPrefereancet(String name) {
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.pref_name), MODE_PRIVATE);
        return prefs.getString(name, "");
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }





}
