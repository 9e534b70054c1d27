/*
 * Registers a new account in a Firebase Realtime Database after checking that this device may sign
 * up. On start and on every resume it reads blockeddevice/<device id> and, if that is absent,
 * deviceid/<device id>; either entry opens a dialog that closes the screen. It also reads appsetup
 * to learn whether sign-up is open. Tapping sign up validates the form, then getUserData looks up
 * accounts/<number>, setDataBustoDB writes a fresh profile, and checkUserData reads it back before
 * recording the referral and the device link and finishing. Lookups share the dbRef field and
 * report failures with toasts.
 */
package pakistan.free.cash.pakistanfreecash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import pakistan.free.cash.pakistanfreecash.helper.Profile;
import pakistan.free.cash.pakistanfreecash.helper.appsetup;
import pakistan.free.cash.pakistanfreecash.helper.onlinestatus;

public class signupScreen extends AppCompatActivity {

    /**
     * Page id and web address that getFacebookPageURL uses to build the link it opens.
     */
    public static String FACEBOOK_PAGE_ID = "samplepage";
    /**
     * Static fields that hold a referrer's account between getReUserData reading it and
     * setReDataBustoDB writing it back, so every instance of this screen shares them.
     */
    static int relastwithdraw, repoints;
    static String repass, rename, remobile;
    public static String FACEBOOK_URL = "https://web.facebook.com/samplepage";
    ActionBar actionBar;
    /**
     * id holds the entered mobile number once validation passes and is the key under accounts.
     * loginallow stays empty until getAppsetting returns, so sign-up is refused as busy until the
     * server answers with "yes".
     */
    String id = "", date, loginallow = "";

    /**
     * Each lookup replaces this reference, but a listener already attached keeps working on its
     * own reference, so the field only points at the latest query.
     */
    DatabaseReference dbRef;
    Context ct;
    /**
     * Client for the older Firebase API, used for the writes; each write method replaces it.
     */
    Firebase db;
    Spinner txtNetwork;
    Button btnsignup;
    EditText txtname, txtnum, txtpass, txtrefer;
    TextView txthelp;
    /**
     * Secure.ANDROID_ID, the key for both the blocked-device check and the device-registration
     * check.
     */
    String m_androidId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_screen);
        actionBar = getSupportActionBar();
        actionBar.hide();
        ct = getApplicationContext();

        // The older Firebase client needs a context before the write methods create any Firebase
        // object.
        Firebase.setAndroidContext(this);
        m_androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Starts the device checks before the views are looked up; their results arrive later
        // through listener callbacks.
        getFakeUsers();

        btnsignup = findViewById(R.id.btnSignup);
        txtname = findViewById(R.id.txtName);
        txtnum = findViewById(R.id.txtNo);
        txtpass = findViewById(R.id.txtpass);
        txtrefer = findViewById(R.id.txtrefer);
        txtNetwork = findViewById(R.id.txtNetwork);
        txthelp = findViewById(R.id.txthelp);

        StartAppAd.showAd(this);

        Calendar c = Calendar.getInstance();
        // Day and month are not zero-padded; the string is stored with referral records.
        SimpleDateFormat df = new SimpleDateFormat("d-M-yyyy");
        date = df.format(c.getTime());

        txthelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ct, help.class);
                startActivity(i);
            }
        });

        // Fills loginallow asynchronously; a tap made before the answer arrives is treated as
        // server busy.
        getAppsetting();

        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These calls only mark the empty fields and, through errorfield, the number
                // length; the condition below is what decides whether sign-up goes ahead.
                errorfield(txtname, "Please enter your name");
                errorfield(txtnum, "Please enter your number");
                errorfield(txtpass, "Please enter your password");
                // The spinner's "Select Network" entry counts as no choice.
                if (txtNetwork.getSelectedItem().toString().equals("Select Network")) {
                    Toast.makeText(ct, "Please select your sim network!", Toast.LENGTH_LONG).show();
                }
                // Requires a non-blank name and password, a number of exactly 11 characters after
                // trimming, and a chosen network; otherwise the tap ends with just the errors
                // shown above.
                if (txtname.getText().toString().trim().length() != 0 &&
                        txtnum.getText().toString().trim().length() == 11
                        && !txtNetwork.getSelectedItem().toString().equals("Select Network") &&
                        txtpass.getText().toString().trim().length() != 0) {

                    if (isNetworkAvailable()) {
                        if (loginallow.equals("yes")) {
                            // The referral number is optional, but if given it must also be 11
                            // characters; for example a 10-character entry stops sign-up with an
                            // error on that field.
                            if (txtrefer.getText().toString().trim().length() != 0) {
                                if (txtrefer.getText().toString().trim().length() != 11) {
                                    txtrefer.setError("Please enter valid number!");
                                } else {
                                    txtrefer.setError(null);

                                    Toast.makeText(signupScreen.this, "Please wait...", Toast.LENGTH_SHORT).show();
                                    // The trimmed number becomes the account key used by
                                    // getUserData, setDataBustoDB and checkUserData.
                                    id = txtnum.getText().toString().trim();
                                    getUserData();
                                }
                            } else {
                                Toast.makeText(signupScreen.this, "Please wait...", Toast.LENGTH_SHORT).show();
                                id = txtnum.getText().toString().trim();
                                getUserData();
                            }
                        } else {
                            StartAppAd.showAd(ct);
                            Toast.makeText(ct, "server busy please try it leter", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(signupScreen.this, "Please connect the internet!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Second device check, run only when the blocked-device lookup found nothing: an entry at
     * deviceid/<device id> means an account was already created from this device.
     */
    private void getDeviceID() {
        dbRef = FirebaseDatabase.getInstance().getReference("deviceid/" + m_androidId);

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    // With no entry the snapshot value is null, so the getters throw and the empty
                    // catch lets the screen stay open.
                    onlinestatus pro = snapshot.getValue(onlinestatus.class);
                    String name = pro.getName();
                    String mobile = pro.getMobile();
                    DialogWarningMultiple("Sorry this device is already register with this user Name : " + name + " and number : " + mobile + " . Multiple accounts not create from same device!");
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
     * First device check. A blocked device gets a dialog that closes the screen, and any other
     * outcome hands over to getDeviceID.
     */
    private void getFakeUsers() {
        dbRef = FirebaseDatabase.getInstance().getReference("blockeddevice/" + m_androidId);

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    onlinestatus pro = snapshot.getValue(onlinestatus.class);
                    // throws when the device has no blocked entry, which leads to the registration check
                    pro.getDeviceid();
                    DialogWarningMultiple("Your device is blocked for using this app. This message is shown when you create any spam or fake things in the app!");

                } catch (Exception e) {
                    getDeviceID();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ct, "Failed to connect server", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Chooses a link by the installed Facebook app: a facewebmodal link wrapping the web address
     * at or above the version-code threshold, a page-id link below it, and the plain web address
     * when the app is not installed.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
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
     * Reads the appsetup node once; its value only affects sign-up taps made after it arrives.
     */
    private void getAppsetting() {
        dbRef = FirebaseDatabase.getInstance().getReference("appsetup");

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    appsetup appsetup = snapshot.getValue(appsetup.class);
                    // A missing node makes this throw, and the empty catch leaves loginallow as it
                    // was, which is empty on first load.
                    loginallow = appsetup.getLoginallow();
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
     * Non-cancelable information dialog with one button that opens the page and one that dismisses
     * it; both then request an interstitial ad.
     */
    public void DialogWarning(String text) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Information");
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setNegativeButton("  Go Facebook Page  ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    // If no activity can handle the app link, the catch falls back to opening the
                    // web address in a browser.
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getFacebookPageURL(ct)));
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri.parse("https://www.facebook.com/samplepage"));
                    startActivity(browse);
                }
                showAds(getString(R.string.inter));

            }
        });
        builder.setPositiveButton("  Cancel  ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                showAds(getString(R.string.inter));

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        positiveButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Non-cancelable dialog used by both device checks. Its only button shows an ad and finishes
     * the activity, so sign-up cannot continue on this device.
     */
    public void DialogWarningMultiple(String text) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Information");
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setNegativeButton("  I'm Understand  ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                StartAppAd.showAd(ct);
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        positiveButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a new interstitial for the given unit id on each call and shows it as soon as it
     * loads; if loading fails, nothing is shown.
     */
    public void showAds(String adsID) {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adsID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        // Showing waits for onAdLoaded, and isLoaded confirms the ad is ready before show is
        // called.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    /**
     * Confirms the write made by setDataBustoDB by reading accounts/<id> back; only a stored
     * mobile equal to id counts as success.
     */
    private void checkUserData() {
        dbRef = FirebaseDatabase.getInstance().getReference("accounts/" + id);

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    Profile pro = snapshot.getValue(Profile.class);
                    String rsmobile = pro.getMobile();
                    if (rsmobile.equals(id)) {
                        // Order on success: record the referral, link this device to the new
                        // account, then close the screen.
                        referreward();
                        Toast.makeText(ct, "Account Created Successfully", Toast.LENGTH_LONG).show();
                        // Uses the untrimmed field text, unlike the account record, which stores
                        // the trimmed number.
                        setDeviceIDDB(txtnum.getText().toString(), txtname.getText().toString());
                        StartAppAd.showAd(ct);
                        // finish only schedules the close, so the fields below are still cleared
                        // on this instance.
                        signupScreen.this.finish();
                        txtpass.setText("");
                        txtnum.setText("");
                        txtname.setText("");
                        txtNetwork.setSelection(0);
                    } else {
                        Toast.makeText(ct, "Failed to connect server", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ct, "Failed to connect server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ct, "Failed to connect server", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Decides whether the number is free. An existing profile whose mobile equals id blocks
     * sign-up. A missing node (null value, so the getter throws) or a different mobile leads to
     * writing the new profile.
     */
    private void getUserData() {
        dbRef = FirebaseDatabase.getInstance().getReference("accounts/" + id);

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    Profile pro = snapshot.getValue(Profile.class);
                    String rsmobile = pro.getMobile();
                    if (rsmobile.equals(id)) {
                        Toast.makeText(ct, "Already Register with this Number", Toast.LENGTH_SHORT).show();
                        StartAppAd.showAd(ct);
                    } else {
                        setDataBustoDB();
                    }
                } catch (Exception e) {
                    setDataBustoDB();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ct, "Failed to connect server", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Writes a referral record keyed by the referrer's number. With no referrer, the key is "By
     * Self" plus the current time in milliseconds cast to int.
     */
    public void referreward() {
        if (txtrefer.getText().toString().trim().length() == 0) {
            setReferUserReward(id, "By Self" + (int) System.currentTimeMillis());

        } else {
            setReferUserReward(id, txtrefer.getText().toString());
        }

    }

    private void setReferUserReward(String newuser, String olduser) {
        try {
            // push() adds a child with a generated key, so each new user referred by the same
            // number gets a separate record.
            db = new Firebase(getString(R.string.firebaseurl) + "/referuser/" + olduser).push();
            appsetup setp = new appsetup();
            setp.setOldUser(olduser);
            setp.setNewUser(newuser);
            setp.setDate(date);
            setp.setInfo("Name : " + txtname.getText().toString().trim());
            db.setValue(setp);

        } catch (Exception ex) {
        }
    }

    /**
     * Links this device id to the new account's number and name; getDeviceID reads this entry on
     * later visits and refuses another sign-up.
     */
    private void setDeviceIDDB(String mobile, String username) {
        try {
            db = new Firebase(getString(R.string.firebaseurl) + "/deviceid/" + m_androidId);
            onlinestatus setp = new onlinestatus();
            setp.setDeviceid(m_androidId);
            setp.setMobile(mobile);
            setp.setName(username);
            db.setValue(setp);

        } catch (Exception ex) {
        }
    }

    /**
     * Reads another account, adds 100 points in the static fields and saves the result through
     * setReDataBustoDB; for example a balance of 250 becomes 350. A missing account leaves the
     * static fields untouched and writes nothing.
     */
    private void getReUserData(String userid) {
        dbRef = FirebaseDatabase.getInstance().getReference("accounts/" + userid);

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    Profile pro = snapshot.getValue(Profile.class);
                    repoints = pro.getPoints();
                    relastwithdraw = pro.getLastwithdraw();
                    rename = pro.getName();
                    remobile = pro.getMobile();
                    repass = pro.getPass();
                    repoints += 100;
                    setReDataBustoDB(remobile);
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
     * Overwrites accounts/<userid> with a profile holding only the name, mobile, last withdraw,
     * points and password taken from the static fields.
     */
    private void setReDataBustoDB(String userid) {
        try {
            db = new Firebase(getString(R.string.firebaseurl) + "/accounts/" + userid);
            Profile setp = new Profile();
            setp.setName(rename);
            setp.setMobile(remobile);
            setp.setLastwithdraw(relastwithdraw);
            setp.setPoints(repoints);
            setp.setPass(repass);
            db.setValue(setp);
        } catch (Exception ex) {
        }
    }

    /**
     * Replaces whatever is at accounts/<id> with a new profile: 0 points and 0 last withdraw, 15
     * spins, status Active, and "start" as both dates.
     */
    private void setDataBustoDB() {
        try {
            db = new Firebase(getString(R.string.firebaseurl) + "/accounts/" + id);
            Profile setp = new Profile();
            setp.setName(txtname.getText().toString().trim());
            setp.setMobile(txtnum.getText().toString().trim());
            setp.setNetwork(txtNetwork.getSelectedItem().toString());
            setp.setLastwithdraw(0);
            setp.setPoints(0);
            setp.setRemaingspin(15);
            setp.setDate("start");
            setp.setStatus("Active");
            setp.setLastwithdrawdate("start");
            setp.setPass(txtpass.getText().toString().trim());

            db.setValue(setp);

            Toast.makeText(ct, "Please wait...", Toast.LENGTH_SHORT).show();
            // The read-back in checkUserData is what completes sign-up; if building or sending the
            // write throws, the exception text is shown instead.
            checkUserData();
        } catch (Exception ex) {
            Toast.makeText(ct, ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when there is an active network that reports itself connected; this is checked
     * once per tap.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Sets or clears the error on one field and, when that field is filled, also re-checks the
     * number's length, so the last call wins. With name "Ali", an empty number and an empty
     * password, the name call puts the 11-digit error on the number field and the number call then
     * replaces it with "Please enter your number".
     */
    private void errorfield(EditText ed, String celltext) {
        if (ed.getText().toString().trim().length() == 0) {
            ed.setError(celltext);
        } else {
            ed.setError(null);
            if (txtnum.getText().toString().trim().length() != 11) {
                txtnum.setError("Valid number contain 11 digits!");
            } else {
                txtnum.setError(null);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 16 the window fullscreen flag is used; newer versions hide the status bar
        // through the decor view, and this is reapplied on each resume.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // Repeats the device checks each time the screen returns to the foreground; on first start
        // they run both here and in onCreate.
        getFakeUsers();
    }
}
