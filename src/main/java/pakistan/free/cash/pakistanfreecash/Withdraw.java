/*
 * Lets a user turn saved coins into a payout request. On creation it reads the minimum payout once
 * from the appsetup database node, and only then enables the send button; the three radio buttons
 * record the chosen method in withdrawtype. A send click checks the entered amount against the
 * stored balance and that minimum, then deducts it. It saves the new balance and amount to shared
 * preferences, then writes the whole account record and after it a new request entry to Firebase,
 * both built from those preferences. Losing the network closes the screen from several listeners
 * and from onResume.
 */
package pakistan.free.cash.pakistanfreecash;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.firebase.client.Firebase;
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
import pakistan.free.cash.pakistanfreecash.helper.withdrawhelp;

public class Withdraw extends AppCompatActivity {
    private StartAppAd startAppAd = new StartAppAd(this);
    Context ct;
    ActionBar actionBar;
    RadioButton rbmobi, rbbalnce, rbeasypaisa;

    EditText txtwithdrawpoints;
    Button btnSend;
    TextView txtcureentpoints, txtwithdrawmsg, txtnetwork, txtminWithdarw;
    /**
     * Static, so these values are shared by every instance of this activity and outlive any one of
     * them; limitwihdraw stays 0 until the appsetup read fills it in.
     */
    static int withdraw, mypoints, limitwihdraw;
    /**
     * date is the day stamp sent with the account and the request; withdrawtype holds the chosen
     * method label and stays null until a radio button is checked.
     */
    String date, withdrawtype, date1,withdrawinfo;
    Firebase db;
    DatabaseReference dbRef;

    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        actionBar=getSupportActionBar();
        actionBar.setTitle("Withdraw Your Earning");

        ct = getApplicationContext();
        Calendar c = Calendar.getInstance();
        // Single-letter d and M give no leading zero, so day 5 of month 3 begins as 5-3-.
        SimpleDateFormat df = new SimpleDateFormat("d-M-yyyy");
        SimpleDateFormat dfddmmyyyy = new SimpleDateFormat("dMyyyy");
        date = df.format(c.getTime());
        date1 = dfddmmyyyy.format(c.getTime());
        txtcureentpoints = findViewById(R.id.txtCurrentpoints);
        txtwithdrawmsg = findViewById(R.id.txtwithdrawMsg);
        txtnetwork = findViewById(R.id.txtmobilenetwork);
        txtminWithdarw = findViewById(R.id.txtminWithdarw);
        rbmobi = findViewById(R.id.rbmobicash);
        rbbalnce = findViewById(R.id.rbload);
        rbeasypaisa = findViewById(R.id.rbeasypesa);
        txtwithdrawpoints = findViewById(R.id.txtWithdrawVal);
        btnSend = findViewById(R.id.btnWithdraw);
        // no sending until the minimum has been read
        btnSend.setEnabled(false);


        Firebase.setAndroidContext(this);

//        for interstita
        interstitialAd = new InterstitialAd(ct, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");

        // Loading starts here so the ad may be ready by the time of a send click, which calls
        // show() every time.
        interstitialAd.loadAd();


        // Asynchronous: it returns at once and enables btnSend later from the database callback.
        getminumwithdraw();
        txtwithdrawpoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {

                } else {
                    // Finishing before the toast still works because the toast uses the
                    // application context, which outlives this activity.
                    Withdraw.this.finish();
                    Toast.makeText(ct, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        rbbalnce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isNetworkAvailable()) {

                } else {
                    Withdraw.this.finish();
                    Toast.makeText(ct, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
                // Clearing only when withdrawtype still holds this button's own label means a late
                // uncheck callback cannot wipe a label another button has just set.
                if (rbbalnce.isChecked()) {
                    withdrawtype = "Mobile Balance";
                } else if ("Mobile Balance".equals(withdrawtype)) {
                    withdrawtype = "";
                }

            }
        });
        rbmobi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isNetworkAvailable()) {

                } else {
                    Withdraw.this.finish();
                    Toast.makeText(ct, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
                if (rbmobi.isChecked()) {
                    withdrawtype = "Mobi Cash";
                } else if ("Mobi Cash".equals(withdrawtype)) {
                    withdrawtype = "";
                }
            }
        });

        rbeasypaisa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isNetworkAvailable()) {

                } else {
                    Withdraw.this.finish();
                    Toast.makeText(ct, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
                if (rbeasypaisa.isChecked()) {
                    withdrawtype = "Easy Paisa";
                } else if ("Easy Paisa".equals(withdrawtype)) {
                    withdrawtype = "";
                }

            }
        });


        // Requires points.txt to hold a whole number; the empty string returned for a missing key
        // makes parseInt throw here and stops onCreate.
        mypoints = Integer.parseInt(readStringPrefereancet("points.txt"));

        txtcureentpoints.setText("My Total COINS :" + readStringPrefereancet("points.txt"));
        txtnetwork.setText("Your " + readStringPrefereancet("mobile.txt") + " is :" + readStringPrefereancet("network.txt"));

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interstitialAd.show();

                // Checks run in this order: entry present, balance reaches the minimum, amount
                // reaches the minimum, amount within the balance, method chosen, network up; the
                // first failure shows its message and nothing is saved.
                if (txtwithdrawpoints.getText().toString().trim().length() != 0) {
                    try {
                        withdraw = Integer.parseInt(txtwithdrawpoints.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // more than any balance can hold
                        withdraw = Integer.MAX_VALUE;
                    }

                    txtwithdrawpoints.setError(null);

                    // With limitwihdraw 300: balance 500 and entry 400 passes every check and
                    // leaves 100, entry 600 gets the not-enough message, entry 200 gets the
                    // minimum message, and a balance of 250 fails here whatever the entry.
                    if (mypoints >= limitwihdraw) {
                        if (withdraw >= limitwihdraw) {
                            if (withdraw > mypoints) {
                                Toast.makeText(Withdraw.this, "You don't have enough COINS to withdraw " + String.valueOf(withdraw) + "!", Toast.LENGTH_LONG).show();
                            } else if (rbbalnce.isChecked() || rbmobi.isChecked() || rbeasypaisa.isChecked()) {

                                if (isNetworkAvailable()) {
                                int remaining = mypoints - withdraw;
                                // keep the in-memory balance in step with the saved one
                                mypoints = remaining;
                                // lastwithdraw.txt must be written before setDataBustoDB, which
                                // reads it back for both the account record and the request;
                                // apply() updates the in-memory preferences at once, so those
                                // reads see the new values.
                                SaveStringPreferenace("lastwithdraw.txt", txtwithdrawpoints.getText().toString());
                                SaveStringPreferenace("points.txt", String.valueOf(remaining));
                                setDataBustoDB();
                                // Re-read from preferences, so the label shows the balance as
                                // saved.
                                txtcureentpoints.setText("My Total COINS :" + readStringPrefereancet("points.txt"));
                                txtwithdrawpoints.setText("");
                            } else
                                Toast.makeText(ct, "Internet connection failed!", Toast.LENGTH_SHORT).show();



                            } else {
                                Toast.makeText(Withdraw.this, "Please choose withdraw method!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(Withdraw.this, "Sorry, Minimum withdraw COINS is " + String.valueOf(limitwihdraw) + "!", Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(Withdraw.this, "Your must be reach " + String.valueOf(limitwihdraw) + " COINS to withdraw!", Toast.LENGTH_LONG).show();
                } else
                    txtwithdrawpoints.setError("Please enter COINS!");

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so losing the network while away closes it.
        if (isNetworkAvailable()) {

        } else {
            Withdraw.this.finish();
            Toast.makeText(ct, "Please connect internet!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void getminumwithdraw() {
        // A single read: later changes to appsetup do not update this screen.
        dbRef = FirebaseDatabase.getInstance().getReference("appsetup");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                appsetup as = dataSnapshot.getValue(appsetup.class);
                // With no appsetup data, or a cancelled read, btnSend stays disabled for the life
                // of this screen.
                if (as == null) return;
                limitwihdraw = as.getMinmumwithdraw();
                withdrawinfo=as.getWithdrawinfo();
                txtwithdrawmsg.setText(as.getWithdrawmsg());
                txtminWithdarw.setText("Minimum Withdraw COINS : " + String.valueOf(limitwihdraw)+" = "+withdrawinfo);
                btnSend.setEnabled(true);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, which counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void setRequesttoDB() {
        try {
            // push() adds a new child with a generated key under this mobile's withdraw list, so
            // each request is kept rather than overwriting the previous one.
            db = new Firebase(getString(R.string.firebaseurl) + "/withdraw/" + readStringPrefereancet("mobile.txt")).push();
            // Name, mobile, network and amount come from preferences; date and withdrawtype come
            // from this screen.
            withdrawhelp user = new withdrawhelp();
            user.setName(readStringPrefereancet("name.txt"));
            user.setMobile(readStringPrefereancet("mobile.txt"));
            user.setNetwork(readStringPrefereancet("network.txt"));
            user.setAmount(readStringPrefereancet("lastwithdraw.txt"));
            user.setDate(date);
            user.setType(withdrawtype);
            db.setValue(user);

            Toast.makeText(ct, "Your withdraw request submitted", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            // Any failure is reported only as the exception text.
            Toast.makeText(ct, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setDataBustoDB() {
        try {
            // No push here: setValue replaces the whole account node for this mobile with the
            // record built below.
            db = new Firebase(getString(R.string.firebaseurl) + "/accounts/" + readStringPrefereancet("mobile.txt"));
            Profile user = new Profile();
            user.setName(readStringPrefereancet("name.txt"));
            user.setMobile(readStringPrefereancet("mobile.txt"));
            user.setNetwork(readStringPrefereancet("network.txt"));

            // Each parseInt throws on a non-numeric or empty value; the catch then shows the error
            // and setRequesttoDB below is never reached.
            user.setLastwithdraw(Integer.parseInt(readStringPrefereancet("lastwithdraw.txt")));
            user.setPoints(Integer.parseInt(readStringPrefereancet("points.txt")));
            user.setRemaingspin(Integer.parseInt(readStringPrefereancet("remainspin.txt")));
            user.setDate(readStringPrefereancet("date.txt"));
            user.setStatus(readStringPrefereancet("status.txt"));
            user.setPass(readStringPrefereancet("pass.txt"));
            user.setLastwithdrawdate(date);

            db.setValue(user);

            // Reached only if the account record was built without error, so a request entry
            // follows an account write.
            setRequesttoDB();

        } catch (Exception e) {
            Toast.makeText(ct, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the interstitial created in onCreate.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }


    }

    /**
     * Writes to the same named preference file that readStringPrefereancet reads from.
     */
    private void SaveStringPreferenace(String key, String value) {
        SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.pref_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String readStringPrefereancet(String keyPref) {
        SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.pref_name), Context.MODE_PRIVATE);
        // Returns the empty string for a missing key.
        return preferences.getString(keyPref, "");
    }

    private void loadRewardedVideoAd() {
    }
}
