/*
 * Gives every test the same starting point and a set of screen helpers. Before each test it fixes
 * the device's ANDROID_ID and overwrites the whole database tree with the JSON fixture. Writes go
 * through the Firebase client at the URL from the app's resources. Reads go through
 * FirebaseDatabase with a one-shot listener followed by a looper drain. The remaining helpers open
 * activities, type, tap, and read back toasts, dialogs, field errors, started intents and shared
 * preferences.
 */
package pakistan.free.cash.pakistanfreecash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import pakistan.free.cash.pakistanfreecash.helper.Profile;
import pakistan.free.cash.pakistanfreecash.helper.onlinestatus;

/** Runs the app under Robolectric with the stand-in database reset to its data file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Installed as ANDROID_ID before each test, so records the app keys by device id use this
     * value.
     */
    static final String DEVICE = "device-1";
    static final String MOBILE = "03001234567";
    Context ct;

    @Before
    public void resetApp() throws Exception {
        ct = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(ct.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // An empty path writes at the root, replacing every record with the fixture file.
        put("", new ObjectMapper().readValue(getClass().getResourceAsStream("/firebase-data.json"), Map.class));
    }

    void put(String path, Object value) {
        new Firebase(ct.getString(R.string.firebaseurl) + "/" + path).setValue(value);
    }

    <T> T get(String path, final Class<T> type) {
        // A one-element array lets the anonymous listener hand its result back; it stays null if
        // nothing is stored or the read is cancelled.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Draining the main looper runs the listener before the value is read, provided the
        // callback is delivered there.
        idle();
        // Casting null gives null, so a missing path returns null, which several tests assert.
        return type.cast(value[0]);
    }

    /**
     * Writes an account with a fixed name, network, 15 spins and "start" dates; only number,
     * password, points and status vary.
     */
    void account(String mobile, String pass, int points, String status) {
        Profile p = new Profile();
        p.setName("Ali");
        p.setMobile(mobile);
        p.setNetwork("Jazz");
        p.setPass(pass);
        p.setPoints(points);
        p.setRemaingspin(15);
        p.setDate("start");
        p.setLastwithdrawdate("start");
        p.setStatus(status);
        put("accounts/" + mobile, p);
    }

    void registerDevice(String mobile) {
        onlinestatus device = new onlinestatus();
        device.setName("Ali");
        device.setMobile(mobile);
        device.setDeviceid(DEVICE);
        put("deviceid/" + DEVICE, device);
    }

    /** Logs in through the login screen, on a device registered to that number. */
    LoginScreen logIn(String mobile, String pass) {
        registerDevice(mobile);
        return submitLogin(mobile, pass);
    }

    /** Logs in through the login screen, with this device's deviceid/ entry as it stands. */
    static LoginScreen submitLogin(String mobile, String pass) {
        LoginScreen login = open(LoginScreen.class);
        type(login, R.id.txtNo, mobile);
        type(login, R.id.txtPass, pass);
        click(login, R.id.btnlogin);
        return login;
    }

    /** An active account with these points, logged in with its password "secret". */
    void loggedIn(int points) {
        account(MOBILE, "secret", points, "Active");
        logIn(MOBILE, "secret");
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume, and visible() attaches the window so views count
        // as shown for click().
        T activity = Robolectric.buildActivity(screen).setup().visible().get();
        // Idling runs the work the new screen posted, including database callbacks that reach the
        // main looper.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // Advances the looper clock and runs posts delayed up to that time, such as a two-second
        // timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view as a person can: only one that is shown and enabled. */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A hidden or disabled view fails the test instead of being clicked.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        // Idling after the tap lets the work it posted finish before assertions.
        idle();
    }

    static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    static String toast() {
        // Returns the latest toast of the whole test, so a step that shows none leaves an earlier
        // text in place.
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown; otherwise it reads the standard message view.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String next(Activity activity) {
        // Each call consumes one started intent, so repeated calls walk through them and end with
        // null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    String pref(String key) {
        return ct.getSharedPreferences(ct.getString(R.string.pref_name), Context.MODE_PRIVATE).getString(key, "");
    }

    void savePref(String key, String value) {
        // commit() writes synchronously, so the value is there before the next screen reads it.
        ct.getSharedPreferences(ct.getString(R.string.pref_name), Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
