/*
 * Drives the launch, signup and login screens against the seeded database, and checks where each
 * flow leads, what it writes and what it shows. Each test builds its data with the base helpers,
 * opens a screen, types and taps, and drains or advances the main looper. It then asserts on the
 * next started activity, the latest toast or dialog, field errors, shared preferences and stored
 * records. Because next() consumes started intents and toast() returns the latest one, asserting
 * right after each step keeps an earlier result from passing for a later one.
 */
package pakistan.free.cash.pakistanfreecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import pakistan.free.cash.pakistanfreecash.helper.Profile;
import pakistan.free.cash.pakistanfreecash.helper.appsetup;
import pakistan.free.cash.pakistanfreecash.helper.onlinestatus;

public class AccountTest extends AppTestBase {

    @Test
    public void launchSendsLoggedOutUserToLogin() {
        Splash splash = open(Splash.class);
        // Two seconds of looper time let the launch screen's timer fire and hand on.
        idleFor(2);
        assertEquals(LoginScreen.class.getName(), next(splash));
    }

    @Test
    public void launchChecksSavedLoginAgainstAccount() {
        // Saved preferences mark a logged-in session whose number and password match the stored
        // account.
        account(MOBILE, "secret", 0, "Active");
        savePref("account.txt", "login");
        savePref("mobile.txt", MOBILE);
        savePref("pass.txt", "secret");
        Splash splash = open(Splash.class);
        idleFor(2);
        assertEquals(MainActivity.class.getName(), next(splash));
        // A successful launch also marks the user logged in under loginstatus/<mobile>.
        assertEquals("yes", get("loginstatus/" + MOBILE, appsetup.class).getLoginsatus());

        // Only the status changes here, so a "deactive" account alone must send the user back to
        // login with a toast.
        account(MOBILE, "secret", 0, "deactive");
        splash = open(Splash.class);
        idleFor(2);
        assertEquals(LoginScreen.class.getName(), next(splash));
        assertEquals("Your account is deactivated!", toast());

        // The saved password is still "secret", so a changed stored password must also fail the
        // launch.
        account(MOBILE, "changed", 0, "Active");
        splash = open(Splash.class);
        idleFor(2);
        assertEquals(LoginScreen.class.getName(), next(splash));
        // Deleting the account record checks the case where the stored entry is gone entirely.
        put("accounts/" + MOBILE, null);
        splash = open(Splash.class);
        idleFor(2);
        assertEquals(LoginScreen.class.getName(), next(splash));
    }

    @Test
    public void launchWithoutNetworkWarns() {
        ConnectivityManager manager = (ConnectivityManager) ct.getSystemService(ct.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        network.setActiveNetworkInfo(null);
        Splash splash = open(Splash.class);
        assertEquals("Please Connect the internet first for using this app.", dialogMessage());
        idleFor(2);
        // While the warning is up, the timer must not hand on to any screen.
        assertNull(next(splash));

        // Connectivity comes back before the button is pressed, so the retry it triggers finds a
        // connection and continues to login.
        network.setActiveNetworkInfo(connected);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(2);
        assertEquals(LoginScreen.class.getName(), next(splash));
        // A second null shows the retry started the login screen only once.
        assertNull(next(splash));
    }

    /**
     * Fills every signup field and taps the button; network is a spinner position, not a name.
     */
    private signupScreen fillSignup(String name, String mobile, int network, String pass, String refer) {
        signupScreen signup = open(signupScreen.class);
        type(signup, R.id.txtName, name);
        type(signup, R.id.txtNo, mobile);
        ((Spinner) signup.findViewById(R.id.txtNetwork)).setSelection(network);
        type(signup, R.id.txtpass, pass);
        type(signup, R.id.txtrefer, refer);
        click(signup, R.id.btnSignup);
        return signup;
    }

    @Test
    public void signupWritesAccountReferralAndDevice() {
        // Spinner position 1 must be stored as the network name asserted below, and the referral
        // number is a valid 11-digit one.
        signupScreen signup = fillSignup("Ali", MOBILE, 1, "secret", "03009998888");
        assertEquals("Account Created Successfully", toast());
        assertTrue(signup.isFinishing());
        Profile p = get("accounts/" + MOBILE, Profile.class);
        assertEquals("Active", p.getStatus());
        assertEquals("Jazz", p.getNetwork());
        assertEquals("secret", p.getPass());
        // Referrals sit under the referrer's number as generated child keys, so the test takes the
        // first child and reads its newUser field.
        Map<?, ?> referrals = get("referuser/03009998888", Map.class);
        assertEquals(MOBILE, ((Map<?, ?>) referrals.values().iterator().next()).get("newUser"));
        assertEquals(MOBILE, get("deviceid/" + DEVICE, onlinestatus.class).getMobile());

        // The leading space must be trimmed before the number becomes the account key.
        fillSignup("Sara", " 03007654321", 1, "secret", "");
        assertEquals("Account Created Successfully", toast());
        assertEquals("03007654321", get("accounts/03007654321", Profile.class).getMobile());

        signup = open(signupScreen.class);
        click(signup, R.id.txthelp);
        assertEquals(help.class.getName(), next(signup));
    }

    @Test
    public void signupRefusesBadFields() {
        // Ten digits trip the length check, which is reported as an error on the number field.
        signupScreen signup = fillSignup("Ali", "0300123456", 1, "secret", "");
        assertEquals("Valid number contain 11 digits!", error(signup, R.id.txtNo));
        fillSignup("Ali", MOBILE, 0, "secret", "");
        assertEquals("Please select your sim network!", toast());
        signup = fillSignup("Ali", MOBILE, 1, "secret", "12345");
        assertEquals("Please enter valid number!", error(signup, R.id.txtrefer));
        // None of the three refused attempts may write an account.
        assertNull(get("accounts/" + MOBILE, Profile.class));
    }

    @Test
    public void signupRefusesRegisteredNumberAndClosedSignup() {
        // An existing record with password "old" must survive a second signup on the same number.
        account(MOBILE, "old", 5, "Active");
        fillSignup("Ali", MOBILE, 1, "secret", "");
        assertEquals("Already Register with this Number", toast());
        assertEquals("old", get("accounts/" + MOBILE, Profile.class).getPass());

        // A loginallow of "no" closes signup: a busy toast and no record.
        put("appsetup/loginallow", "no");
        fillSignup("Ali", "03007654321", 1, "secret", "");
        assertEquals("server busy please try it leter", toast());
        assertNull(get("accounts/03007654321", Profile.class));
    }

    @Test
    public void blockedOrRegisteredDeviceGetsItsDialog() {
        // A device entry for MOBILE makes signup show the dialog naming the user already
        // registered on this phone.
        registerDevice(MOBILE);
        open(signupScreen.class);
        assertTrue(dialogMessage().startsWith("Sorry this device is already register with this user Name : Ali"));

        // The blocked record is keyed by this device id; both signup and login then show the
        // blocked dialog, while the registered-device entry from above still exists.
        onlinestatus blocked = new onlinestatus();
        blocked.setDeviceid(DEVICE);
        put("blockeddevice/" + DEVICE, blocked);
        open(signupScreen.class);
        assertTrue(dialogMessage().startsWith("Your device is blocked"));
        open(LoginScreen.class);
        assertTrue(dialogMessage().startsWith("Your device is blocked"));
    }

    @Test
    public void loginSavesSessionAndOpensMain() {
        account(MOBILE, "secret", 20, "Active");
        LoginScreen login = logIn(MOBILE, "secret");
        assertEquals(MainActivity.class.getName(), next(login));
        assertEquals("Welcome", toast());
        assertEquals("login", pref("account.txt"));
        // Points are saved to preferences as text.
        assertEquals("20", pref("points.txt"));
        assertEquals("yes", get("loginstatus/" + MOBILE, appsetup.class).getLoginsatus());
        LinearLayout banner = (LinearLayout) login.findViewById(R.id.banner_login_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // With this device's entry removed, submitLogin does not re-register it, so login itself
        // must write it.
        put("deviceid/" + DEVICE, null);
        login = submitLogin(MOBILE, "secret");
        assertEquals(MainActivity.class.getName(), next(login));
        assertEquals(MOBILE, get("deviceid/" + DEVICE, onlinestatus.class).getMobile());
    }

    @Test
    public void loginRefusals() {
        LoginScreen login = open(LoginScreen.class);
        // Tapping login with empty fields is refused on the number field.
        click(login, R.id.btnlogin);
        assertEquals("Please enter your mobile no", error(login, R.id.txtNo));

        account(MOBILE, "secret", 0, "Active");
        login = logIn(MOBILE, "wrong");
        assertEquals("Password not match", error(login, R.id.txtPass));
        // A wrong password is reported on the password field and opens nothing.
        assertNull(next(login));

        account(MOBILE, "secret", 0, "deactive");
        login = logIn(MOBILE, "secret");
        assertEquals("Your account is deactivated!", toast());
        assertNull(next(login));

        // This device is now registered to another number, and submitLogin keeps that entry.
        registerDevice("03111111111");
        submitLogin(MOBILE, "secret");
        assertTrue(dialogMessage().contains("Multiple accounts not use in same device!"));

        // logIn re-registers the device to MOBILE, so only the closed-login setting can cause this
        // dialog.
        put("appsetup/loginallow", "no");
        logIn(MOBILE, "secret");
        assertTrue(dialogMessage().contains("please Join our Facebook page"));
    }

    @Test
    public void loginLinksAndShowPassword() {
        LoginScreen login = open(LoginScreen.class);
        ((CheckBox) login.findViewById(R.id.cbshowpass)).setChecked(true);
        // Checking show-password above must swap the masking transformation for one that shows the
        // text.
        assertTrue(((EditText) login.findViewById(R.id.txtPass)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.lblCreateAccount);
        assertEquals(signupScreen.class.getName(), next(login));
        click(login, R.id.txtforgotpass);
        assertEquals(ForgotPassword.class.getName(), next(login));
        // The forgot-password layout's first view must be a text mentioning "password".
        ForgotPassword forgot = open(ForgotPassword.class);
        ViewGroup layout = (ViewGroup) ((ViewGroup) forgot.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) layout.getChildAt(0)).getText().toString().contains("password"));
    }
}
