/*
 * Lets a signed-in user edit their name and password, starting from the values LoginScreen cached
 * in shared preferences. Saving checks both fields and writes them back to preferences. It then
 * rebuilds the whole accounts/<cached mobile> record from the cached keys and overwrites it with
 * the legacy Firebase client. A StartApp ad is shown on each save tap and again when the activity
 * is destroyed.
 */
package pakistan.free.cash.pakistanfreecash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.startapp.android.publish.adsCommon.StartAppAd;

import pakistan.free.cash.pakistanfreecash.helper.Profile;

public class MyProfile extends AppCompatActivity {
    ActionBar actionBar;
    EditText txtname,txtpass;
    TextView txtmobile;
    Button btnsave;
    CheckBox cbShowPass;
    Firebase db;
    Context ct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        actionBar= getSupportActionBar();
        ct=getApplicationContext();
        cbShowPass=findViewById(R.id.cbpass);
        txtpass=findViewById(R.id.txtpropass);
        txtname=findViewById(R.id.txtName);
        // The mobile number is shown in a TextView, not an EditText, because it is the key of the
        // account path and cannot be edited here.
        txtmobile=findViewById(R.id.txtnum);
        btnsave=findViewById(R.id.btnSave);
        // The legacy Firebase client needs an Android context before setDataBustoDB creates its
        // reference.
        Firebase.setAndroidContext(this);
        actionBar=getSupportActionBar();
        txtname.setText(readStringPrefereancet("name.txt"));
        txtpass.setText(readStringPrefereancet("pass.txt"));
        txtmobile.setText(readStringPrefereancet("mobile.txt"));
        cbShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cbShowPass.isChecked()) {
                    txtpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    txtpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is shown before the fields are checked, so it appears on every tap,
                // including taps with invalid input.
                StartAppAd.showAd(ct);
                if(txtname.getText().toString().trim().length()==0){
                    txtname.setError("Name not be empty!");
                }else{
                    txtname.setError(null);
                }if(txtpass.getText().toString().trim().length()==0){
                    txtpass.setError("Password not be empty!");
                }else{
                    txtpass.setError(null);
                }
                // The edits go into preferences first because setDataBustoDB builds the record by
                // reading those keys back. The untrimmed text is saved, so surrounding spaces are
                // kept.
                if(txtname.getText().toString().trim().length()>0 && txtpass.getText().toString().trim().length() > 0){
                    SaveStringPreferenace("name.txt",txtname.getText().toString());
                    SaveStringPreferenace("pass.txt",txtpass.getText().toString());
                    setDataBustoDB();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shows an ad when the activity is destroyed, using the application context because this
        // activity is going away.
        StartAppAd.showAd(ct);
    }

    /**
     * Rebuilds every field of the record from the cache, so setValue, which replaces the whole
     * node, keeps points, spins and withdrawal data. If a numeric key is empty or not a number,
     * Integer.parseInt throws; for example, an empty points.txt throws NumberFormatException.
     * Nothing is written then, and the exception text is toasted. The success toast appears as
     * soon as setValue is called, before the server confirms the write.
     */
    private void setDataBustoDB() {
        try{
            db = new Firebase(getString(R.string.firebaseurl) + "/accounts/" +readStringPrefereancet("mobile.txt"));
            Profile profile=new Profile();
            profile.setName(readStringPrefereancet("name.txt"));
            profile.setMobile(readStringPrefereancet("mobile.txt"));
            profile.setNetwork(readStringPrefereancet("network.txt"));
            profile.setLastwithdraw(Integer.parseInt(readStringPrefereancet("lastwithdraw.txt")));
            profile.setPoints(Integer.parseInt(readStringPrefereancet("points.txt")));
            profile.setRemaingspin(Integer.parseInt(readStringPrefereancet("remainspin.txt")));
            profile.setDate(readStringPrefereancet("date.txt"));
            profile.setStatus(readStringPrefereancet("status.txt"));
            profile.setLastwithdrawdate(readStringPrefereancet("lwithdrawdate.txt"));
            profile.setPass(readStringPrefereancet("pass.txt"));

            db.setValue(profile);
            Toast.makeText(ct,"Account Update Successfully.",Toast.LENGTH_LONG).show();
        }catch(Exception e){
            Toast.makeText(ct,e.toString(),Toast.LENGTH_SHORT).show();
        }
    }

    private void SaveStringPreferenace(String keywordSet, String values) {
        SharedPreferences sharedPreferencesSet = getSharedPreferences(getResources().getString(R.string.pref_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor shareDSet = sharedPreferencesSet.edit();
        shareDSet.putString(keywordSet, values);
        shareDSet.apply();
    }
    /**
     * Returns an empty string for a missing key, which makes the parseInt calls above fail.
     */
    public String readStringPrefereancet(String keyword) {
        SharedPreferences sharedPreferences1 = getSharedPreferences(getResources().getString(R.string.pref_name), Context.MODE_PRIVATE);
        return sharedPreferences1.getString(keyword, "");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
