/*
 * Shows the app version published in the Firebase appsetup node and opens the app's store listing
 * from a button. The version is read once in onCreate and shown only when the node exists. Each
 * onResume shows a toast when there is no connection but blocks nothing. A StartApp ad is shown
 * while the activity is destroyed. readAsset returns the lines of a file in the app's private
 * storage joined into one string.
 */
package pakistan.free.cash.pakistanfreecash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

public class CheckForUpdates extends AppCompatActivity {

    Context ct;
    DatabaseReference dbRef;
    /**
     * txtnetappversion receives the appsetup version; txttotalpints is only looked up here.
     */
    TextView txtnetappversion,txttotalpints;
    Button btnPlaystore;
    ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_for_updates);

        ct=getApplicationContext();
        txtnetappversion = findViewById(R.id.txtnetappversion);
        txttotalpints=findViewById(R.id.txtTotalPoints);
        btnPlaystore = findViewById(R.id.btnPlaystoer);

        actionBar = getSupportActionBar();
        actionBar.setTitle("Check for Update");

        // The version is requested even when offline; the onResume toast is the only connectivity
        // feedback.
        getnetVersion();

        btnPlaystore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market scheme opens the store app directly; the package name makes the link
                // point to this app's listing.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + ct.getPackageName())));
                }
            }
        });

    }


    /**
     * A single read of appsetup; a missing node or a cancelled read leaves the text view as it is.
     */
    private void getnetVersion() {

        dbRef= FirebaseDatabase.getInstance().getReference("appsetup");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                appsetup appVersions = dataSnapshot.getValue(appsetup.class);
                if (appVersions == null) return;
                txtnetappversion.setText(appVersions.getAppversion());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * A StartApp ad is shown each time this activity is destroyed, after the superclass has
     * finished its own cleanup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        StartAppAd.showAd(this);
    }

    /**
     * Runs on every return to the screen, so the warning repeats until a connection is active.
     */
    @Override
    protected void onResume(){

        super.onResume();
        if(!isNetworkAvailable()){
            Toast.makeText(ct, "Please connect internet!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads with openFileInput, so the path names a file in the app's private files directory, not
     * an APK asset. Lines are joined with no separator: lines "12" and "5" give "125". On an
     * IOException, including a missing file, it returns what was read before the error, which is
     * "" when the file cannot be opened.
     */
    public String readAsset(String path) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = openFileInput(path);

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


}
