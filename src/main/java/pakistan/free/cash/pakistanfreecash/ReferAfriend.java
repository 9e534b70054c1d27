/*
 * Screen that shows the app version published in the Firebase "appsetup" record and lets the user
 * share a Play Store invite carrying their stored mobile number. A StartApp ad is shown when the
 * screen opens and again when it is destroyed. onResume only warns with a toast when no network is
 * active and leaves the screen usable.
 */
package pakistan.free.cash.pakistanfreecash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import pakistan.free.cash.pakistanfreecash.helper.appsetup;

public class ReferAfriend extends AppCompatActivity {
    Context ct;

    TextView txtnetappversion;
    TextView txttotalpints;
    Button btnPlaystore;
    private StartAppAd startAppAd = new StartAppAd(this);
    DatabaseReference dbRef;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_a_friend);
        ct = getApplicationContext();
        txtnetappversion = findViewById(R.id.txtnetappversion);
        txttotalpints= findViewById(R.id.txtTotalPoints);
        btnPlaystore = findViewById(R.id.btnPlaystoer);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Refer a Friend");
        // The version lookup is asynchronous, so the label stays at its layout text until the
        // single-value read returns.
        getnetVersion();
        startAppAd.showAd();
        btnPlaystore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Sharing the App link in an Intent
                String shareBody = "Pakistan Free Cash app download it from play store. Earn real mobile balance, Cash 100% real paid App add my number as refer "+readStringPrefereancet("mobile.txt")+ "\nhttps://play.google.com/store/apps/details?id="+
                        getApplicationContext().getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Download App");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser shows the share picker every time instead of using a remembered
                // default app.
                startActivity(Intent.createChooser(sharingIntent, "Share"));

            }
        });
    }




    /**
     * Reads appsetup once. A null record from a missing node leaves the label unchanged, and a
     * cancelled read is ignored.
     */
    private void getnetVersion() {
        dbRef = FirebaseDatabase.getInstance().getReference("appsetup");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                appsetup f = dataSnapshot.getValue(appsetup.class);
                if (f == null) return;
                txtnetappversion.setText(f.getAppversion());

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {


            }
        });
    }
    public String readStringPrefereancet(String name) {
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.pref_name), MODE_PRIVATE);
        return prefs.getString(name, "");
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, as with no connection at all, counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    protected void onDestroy() {
        super.onDestroy();
        startAppAd.showAd();


    }

    protected void onResume() {
        super.onResume();

        if (!isNetworkAvailable()) {

            Toast.makeText(ct, "Please connect internet!!", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Despite its name, this reads a file from the app's private internal storage through
     * openFileInput, not from the assets folder. Lines are joined without separators, so "ab" and
     * "cd" give "abcd". A missing file or a read error yields "".
     */
    public String readAsset(String arg) {

        String ret = "";

        try {
            InputStream inputStream = openFileInput(arg);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = new String(stringBuilder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }


}
