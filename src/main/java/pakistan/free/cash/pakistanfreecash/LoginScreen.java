/*
 * Signs a user in by checking a typed mobile number and password against an accounts record in
 * Firebase Realtime Database, while gating each attempt on device-level records. On create it
 * loads a banner ad and starts two asynchronous single reads: a blocked-device lookup and the
 * appsetup login switch. A login tap checks the fields, connectivity and the loginallow flag, then
 * runs getDeviceID, which leads to getUserData. A matching active account is copied into shared
 * preferences, its login and device records are written back, and MainActivity starts. Each lookup
 * reassigns the shared dbRef field, so it holds the most recent query.
 */
package pakistan.free.cash.pakistanfreecash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import pakistan.free.cash.pakistanfreecash.helper.Profile;
import pakistan.free.cash.pakistanfreecash.helper.appsetup;
import pakistan.free.cash.pakistanfreecash.helper.onlinestatus;

public class LoginScreen extends AppCompatActivity {

    TextView txtnewAccount,tvforgotpass;
    EditText txtno,txtpass;
    Button btnLogin;
    Context ct;
    ActionBar actionBar;
    CheckBox cbShowPass;
    Firebase db;
    /**
     * loginallow starts empty, and only the exact value "yes" lets a login proceed. A tap before
     * the appsetup read returns, or after that read fails, therefore gets the warning dialog
     * instead of a login.
     */
    String m_androidId,loginallow="";
    /**
     * getFacebookPageURL uses these two constants to build either an app link or a web link to the
     * page.
     */
    public static String FACEBOOK_URL ="https://web.facebook.com/samplecashpage";
    public static String FACEBOOK_PAGE_ID ="samplecashpage";
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        actionBar= getSupportActionBar();
        actionBar.hide();
        txtnewAccount=findViewById(R.id.lblCreateAccount);
        tvforgotpass=findViewById(R.id.txtforgotpass);
        cbShowPass=findViewById(R.id.cbshowpass);
        ct=getApplicationContext();
        // The Audience Network SDK is initialized before the AdView is created and loaded below.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(ct, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_login_container);
        adContainer.addView(adView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed banner load only shows the SDK's error message; the login screen works
                // the same without the ad.
                Toast.makeText(ct, "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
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
        };
        adView.setAdListener(adListener);
        adView.loadAd();
        // ANDROID_ID keys the deviceid and blockeddevice paths and fills the loginstatus record.
        // It must be read before getFakeUsers, which builds its path from it.
        m_androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Runs before any input, so a blocked device can get its dialog, which finishes the
        // activity, while the user is still typing.
        getFakeUsers();
        txtno=findViewById(R.id.txtNo);
        txtpass=findViewById(R.id.txtPass);
        btnLogin=findViewById(R.id.btnlogin);
        // Assigns the same application context as before.
        ct=getApplicationContext();
        // Until this read returns, loginallow stays empty and login taps show the warning dialog.
        getappsetup();
                cbShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // The checkbox state is read directly; it carries the same value as
                            // the b argument.
                            if (cbShowPass.isChecked()) {
                                txtpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                txtpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                    }
                });
                txtnewAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i=new Intent(LoginScreen.this, signupScreen.class);
                        startActivity(i);
                    }
                });

                        tvforgotpass.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i=new Intent(LoginScreen.this, ForgotPassword.class);
                                startActivity(i);
                            }
                        });

                btnLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both fields are checked on their own so both errors can show at once.
                        // Only when both are non-empty after trimming does the flow continue.
                        if(txtno.getText().toString().trim().length()==0){
                            txtno.setError("Please enter your mobile no");
                        }else{
                            txtno.setError(null);
                        }
                        if(txtpass.getText().toString().trim().length()==0){
                            txtpass.setError("Please enter your password");
                        }else{
                            txtpass.setError(null);
                        }
                        if((txtno.getText().toString().trim().length()!=0 && txtpass.getText().toString().trim().length()!=0)){
                                if(isNetworkAvailable()){
                                        // The connectivity check runs before the flag check, so an
                                        // offline device gets the toast even when logins are
                                        // switched off.
                                        if(loginallow.equals("yes")) {
                                            Toast.makeText(ct, "Please Wait...", Toast.LENGTH_SHORT).show();
                                            // The untrimmed number is passed on. A trailing space
                                            // in the field would make it differ from the number
                                            // stored for this device.
                                            getDeviceID(txtno.getText().toString());
                                        }else{
                                            DialogWarning("Sorry for this message but our IT system not work properly we are trying to fixing it soon we get address this issue and post update of app, please Join our Facebook page and stay connected with our app....");
                                        }
                                }else{
                                    Toast.makeText(ct,"Please connect the internet!",Toast.LENGTH_SHORT).show();
                                }
                        }
                    }
                });
        }
    /**
     * Shared by every lookup in this class; each one reassigns it before attaching its listener.
     */
    DatabaseReference dbRef;




    /**
     * Reads deviceid/<ANDROID_ID>. If the record's mobile equals num, the flow continues to
     * getUserData. A different number shows the multiple-account dialog, and that dialog's only
     * button closes this screen. When no record exists, getValue returns null and the getName call
     * throws. A null stored mobile also throws at equals. In both cases the catch below goes on to
     * getUserData.
     */
    private void getDeviceID(final String num) {
        dbRef = FirebaseDatabase.getInstance().getReference("deviceid/" +m_androidId);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try{
                    onlinestatus user = dataSnapshot.getValue(onlinestatus.class);
                    String rfname=user.getName();
                    String rfmobile=user.getMobile();
                    if (rfmobile.equals(num)) {
                        getUserData();
                    }else{
                        DialogWarningMultiple("Sorry this device is already register with this user Name : "+rfname +" and number : "+rfmobile+" . Multiple accounts not use in same device!");
                    }
                }catch(Exception e){
                    // no record for this device yet: check the account, which registers the device
                    getUserData();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only shows a toast; the login does not go on and the user must
                // tap again.
                Toast.makeText(ct,"Failed to connect server",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" +FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/"+FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * Reads the appsetup node once per onCreate. If the node is missing, setup is null and the
     * getter throws; the empty catch then leaves loginallow as it was.
     */
    private void getappsetup() {
        dbRef = FirebaseDatabase.getInstance().getReference("appsetup");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try{
                    appsetup setup = dataSnapshot.getValue(appsetup.class);
                    loginallow=setup.getLoginallow();
                }catch(Exception e){
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ct,"Failed to connect server",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled. Its negative button opens the Facebook page and
     * its positive button only dismisses it.
     */
    public void DialogWarning(String msg){
        //Creating dialog box
        final AlertDialog.Builder wargindiag  = new AlertDialog.Builder(this);
        //Setting title
        wargindiag.setIcon(R.mipmap.ic_launcher);
        wargindiag.setTitle("Information");
        //Setting message
        wargindiag.setMessage(msg);
        //Set cancel status false
        wargindiag.setCancelable(false);
        //Setting Button
        wargindiag.setNegativeButton("  Go Facebook Page  ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getFacebookPageURL(ct)));
                    startActivity(intent);
                } catch(Exception e) {
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.facebook.com/samplecashpage"));
                    startActivity(intent);
                }
            }
        });
        wargindiag.setPositiveButton("  Cancel  ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog   = wargindiag.create();
        //Display dialog box
        dialog.show();
        // getButton returns the buttons only after show() has run, so the colors must be set after
        // the dialog is displayed.
        Button okBT = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button cancelBT = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okBT.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        cancelBT.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Writes loginstatus/<cached mobile> using an appsetup object as the record. Its olduser field
     * carries the "Device ID :" string that getDublicateUsers matches against. The call must come
     * after mobile.txt is saved, or the path would end in an empty key. Any exception, including a
     * missing Wi-Fi service, is swallowed and the write is skipped without notice.
     */
    private void setloginStatusDB() {
        try{
            db = new Firebase(getString(R.string.firebaseurl) + "/loginstatus/" + readStringPrefereancet("mobile.txt"));
            appsetup loginrecord=new appsetup();
            WifiManager wifiMan = (WifiManager) getApplicationContext().
                    getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String macAddr = wifiInf.getMacAddress();
            loginrecord.setLoginsatus("yes");
            loginrecord.setNewUser("Mac ID :"+macAddr);
            loginrecord.setOldUser("Device ID :"+m_androidId);
            db.setValue(loginrecord);

        }catch(Exception e){

        }
    }

    /**
     * Binds this device to the account just cached. getDeviceID later compares this record's
     * mobile field with the typed number. The method reads name.txt and mobile.txt back, so it has
     * to run after they are saved.
     */
    private void setDeviceIDDB() {
        try{
            db = new Firebase(getString(R.string.firebaseurl) + "/deviceid/" + m_androidId);
            onlinestatus onlinestatus=new onlinestatus();
            onlinestatus.setDeviceid(m_androidId);
            onlinestatus.setMobile(readStringPrefereancet("mobile.txt"));
            onlinestatus.setName(readStringPrefereancet("name.txt"));
            db.setValue(onlinestatus);

        }catch(Exception e){

        }
    }



    /**
     * Reads accounts/<typed number, untrimmed>. If the account is missing, getValue returns null
     * and the getMobile call throws; the catch then reports the number as unregistered. Any later
     * exception, such as a null password or status, gets the same toast.
     */
    private void getUserData(){
        dbRef = FirebaseDatabase.getInstance().getReference("accounts/" +txtno.getText().toString());
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try{
                    Profile user = dataSnapshot.getValue(Profile.class);
                    String rsmobile=user.getMobile();
                    if(!rsmobile.equals(txtno.getText().toString())){
                        txtno.setError("Number not match");
                    }else{
                        // The 11-digit rule only marks the field with an error. The login decision
                        // below tests only the number and password matches, not the length.
                        if(txtno.getText().toString().trim().length()!=11) {
                            txtno.setError("Valid number contain 11 digits!");
                        }else{
                            txtno.setError(null);

                        }
                    }

                    String rspass=user.getPass();
                    if(!rspass.equals(txtpass.getText().toString()) ){
                        txtpass.setError("Password not match");
                    }else{
                        txtpass.setError(null);
                    }

                    if(rsmobile.equals(txtno.getText().toString()) && rspass.equals(txtpass.getText().toString())){
                        String rsstatus=user.getStatus();
                        // Only the exact status "Active" leads to a login. Any other status, for
                        // example "Inactive", gets the deactivated toast and the user stays on
                        // this screen.
                        if(rsstatus.equals("Active")) {
                            // The preferences are written before the two database writes, because
                            // those writes read mobile.txt and name.txt back. apply() updates the
                            // in-memory values at once, so the reads that follow see the new
                            // values.
                            SaveStringPreferenace("account.txt", "login");
                            SaveStringPreferenace("name.txt", user.getName());
                            SaveStringPreferenace("mobile.txt", user.getMobile());
                            SaveStringPreferenace("network.txt", user.getNetwork());
                            SaveStringPreferenace("pass.txt", user.getPass());
                            SaveStringPreferenace("date.txt", user.getDate());
                            SaveStringPreferenace("status.txt", user.getStatus());
                            // Numbers are cached as strings. MyProfile parses them back with
                            // Integer.parseInt when it rebuilds the account record.
                            SaveStringPreferenace("points.txt", String.valueOf(user.getPoints()));
                            SaveStringPreferenace("remainspin.txt", String.valueOf(user.getRemaingspin()));
                            SaveStringPreferenace("lastwithdraw.txt", String.valueOf(user.getLastwithdraw()));
                            SaveStringPreferenace("lwithdrawdate.txt", String.valueOf(user.getLastwithdrawdate()));
                            setloginStatusDB();
                            setDeviceIDDB();
                            Intent i=new Intent(LoginScreen.this, MainActivity.class);
                            startActivity(i);
                            Toast.makeText(ct,"Welcome",Toast.LENGTH_SHORT).show();
                            // finish() removes the login screen from the back stack, so Back from
                            // MainActivity does not return here.
                            finish();
                        }else{
                            Toast.makeText(ct,"Your account is deactivated!",Toast.LENGTH_LONG).show();
                        }
                    }
                }catch(Exception e){
                    Toast.makeText(ct,"This number is not register please Sign Up",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ct,"Failed to connect server",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled. Its only button finishes the activity, so the user
     * cannot keep using this screen once it appears.
     */
    public void DialogWarningMultiple(String msg){
        //Creating dialog box
        final AlertDialog.Builder wargindiag  = new AlertDialog.Builder(this);
        //Setting title
        wargindiag.setIcon(R.mipmap.ic_launcher);
        wargindiag.setTitle("Information");
        //Setting message
        wargindiag.setMessage(msg);
        //Set cancel status false
        wargindiag.setCancelable(false);
        //Setting Button
        wargindiag.setNegativeButton("  I'm Understand  ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });
        final AlertDialog dialog   = wargindiag.create();
        //Display dialog box
        dialog.show();
        Button okBT = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button cancelBT = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okBT.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // this dialog has no positive button
        if (cancelBT != null) {
            cancelBT.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Scans every child of loginstatus and compares each child's olduser with this device's
     * "Device ID :" string. The key of each match is a mobile number and appears in the message.
     * Each match opens its own dialog, so two matches stack two dialogs. A cancelled read does
     * nothing.
     */
    public void getDublicateUsers() {
        dbRef = FirebaseDatabase.getInstance().getReference("loginstatus");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    appsetup loginrecord = child.getValue(appsetup.class);
                    String checkorder = "Device ID :" + m_androidId;
                    if (checkorder.equals(loginrecord.getOldUser())) {
                        DialogWarningMultiple("Sorry this device is already register with this number :"+child.getKey()+" . Multiple accounts not create from same device!");
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
    /**
     * Reads blockeddevice/<ANDROID_ID>. Any non-null entry there triggers the blocking dialog; the
     * stored deviceid value itself is never compared. A missing entry, or any other exception, is
     * ignored.
     */
    private void getFakeUsers() {
        dbRef = FirebaseDatabase.getInstance().getReference("blockeddevice/" +m_androidId);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try{
                    onlinestatus user = dataSnapshot.getValue(onlinestatus.class);
                    // throws when the device has no blocked entry
                    user.getDeviceid();
                        DialogWarningMultiple("Your device is blocked for using this app. This message is shown when you create any spam or fake things in the app!");
                }catch(Exception e){
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ct,"Failed to connect server",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Every cached value lives in one private preferences file named by the pref_name resource,
     * and MyProfile reads from that same file. apply() writes to disk in the background.
     */
    private void SaveStringPreferenace(String keywordSet, String values) {
        SharedPreferences sharedPreferencesSet = getSharedPreferences(getResources().getString(R.string.pref_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor shareDSet = sharedPreferencesSet.edit();
        shareDSet.putString(keywordSet, values);
        shareDSet.apply();
    }

    /**
     * A missing key returns an empty string, so a path built from it ends in a bare slash.
     */
    public String readStringPrefereancet(String keyword) {
        SharedPreferences sharedPreferences1 = getSharedPreferences(getResources().getString(R.string.pref_name), Context.MODE_PRIVATE);
        return sharedPreferences1.getString(keyword, "");

    }
    /**
     * Returns true only when an active network exists and reports itself connected. It does not
     * check that the Firebase server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The status bar is hidden again on every resume. Below API 16 the window fullscreen flag is
     * used, because SYSTEM_UI_FLAG_FULLSCREEN only exists from API 16 on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        }else{
            int newUiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(newUiOptions);
        }
    }
}
