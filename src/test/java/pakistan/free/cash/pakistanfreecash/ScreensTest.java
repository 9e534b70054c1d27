/*
 * Exercises the remaining screens with the base helpers: the home menu, withdraw, profile, refer,
 * update check, announcement and help, plus behaviour with the setup record deleted. Most tests
 * log in first with a chosen balance, then tap through a screen and check toasts, field errors,
 * preferences and the stored account or requests.
 */
package pakistan.free.cash.pakistanfreecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import pakistan.free.cash.pakistanfreecash.helper.Profile;

public class ScreensTest extends AppTestBase {

    @Test
    public void mainScreenOpensEveryScreenAndStartsService() {
        MainActivity main = open(MainActivity.class);
        // Opening the home screen must already have started the service.
        assertEquals(MyService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        int[] buttons = {R.id.btnBumperPrice, R.id.btnWithdraw, R.id.btnMyProfile, R.id.btnReferAfriend,
                R.id.btnCheckForUpdates, R.id.btnAnnouncement, R.id.btnHelp};
        Class<?>[] screens = {BumperPrice.class, Withdraw.class, MyProfile.class, ReferAfriend.class,
                CheckForUpdates.class, annocument.class, help.class};
        // Buttons and screens are parallel arrays, and each tap must start the matching screen.
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(screens[i].getName(), next(main));
        }
    }

    private void withdraw(Withdraw screen, String coins) {
        type(screen, R.id.txtWithdrawVal, coins);
        click(screen, R.id.btnWithdraw);
    }

    @Test
    public void withdrawDeductsPointsAndWritesRequest() {
        // 1200 coins allow two withdrawals of 600, down to zero.
        loggedIn(1200);
        Withdraw screen = open(Withdraw.class);
        // The screen shows a 500-coin minimum.
        assertTrue(text(screen, R.id.txtminWithdarw).toString().startsWith("Minimum Withdraw COINS : 500"));
        ((RadioButton) screen.findViewById(R.id.rbload)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.rbmobicash)).setChecked(true);
        // Both methods were checked above, and the assertions below expect the second one's type
        // on every request.
        withdraw(screen, "600");
        assertEquals("Your withdraw request submitted", toast());
        // Each request deducts its amount from both the saved preference and the stored account:
        // 1200 − 600 = 600.
        assertEquals("600", pref("points.txt"));
        assertEquals(600, get("accounts/" + MOBILE, Profile.class).getPoints());
        withdraw(screen, "600");
        assertEquals(0, get("accounts/" + MOBILE, Profile.class).getPoints());
        Map<?, ?> requests = get("withdraw/" + MOBILE, Map.class);
        // Each request is a separate child under withdraw/<mobile>, so two requests give two
        // entries.
        assertEquals(2, requests.size());
        for (Object request : requests.values()) {
            assertEquals("600", ((Map<?, ?>) request).get("amount"));
            assertEquals("Mobi Cash", ((Map<?, ?>) request).get("type"));
        }
    }

    @Test
    public void withdrawRefusals() {
        // With 800 coins each refusal is checked in turn: below the 500 minimum, above the
        // balance, and no method chosen.
        loggedIn(800);
        Withdraw screen = open(Withdraw.class);
        withdraw(screen, "400");
        assertEquals("Sorry, Minimum withdraw COINS is 500!", toast());
        withdraw(screen, "900");
        assertEquals("You don't have enough COINS to withdraw 900!", toast());
        withdraw(screen, "600");
        assertEquals("Please choose withdraw method!", toast());
        // No refused request may change the saved balance.
        assertEquals("800", pref("points.txt"));

        // A balance under 500 gets its own message, even for an amount that passes the minimum.
        loggedIn(300);
        screen = open(Withdraw.class);
        withdraw(screen, "600");
        assertEquals("Your must be reach 500 COINS to withdraw!", toast());
    }

    @Test
    public void profileSavesNameAndPassword() {
        loggedIn(10);
        MyProfile profile = open(MyProfile.class);
        assertEquals(MOBILE, text(profile, R.id.txtnum).toString());
        // An empty name is refused on the name field.
        type(profile, R.id.txtName, "");
        click(profile, R.id.btnSave);
        assertEquals("Name not be empty!", error(profile, R.id.txtName));
        type(profile, R.id.txtName, "Bilal");
        type(profile, R.id.txtpropass, "newpass");
        click(profile, R.id.btnSave);
        assertEquals("Account Update Successfully.", toast());
        assertEquals("Bilal", pref("name.txt"));
        Profile saved = get("accounts/" + MOBILE, Profile.class);
        assertEquals("Bilal", saved.getName());
        assertEquals("newpass", saved.getPass());
        // Saving the profile must leave the points untouched.
        assertEquals(10, saved.getPoints());
    }

    @Test
    public void referAFriendSharesUserNumber() {
        loggedIn(0);
        ReferAfriend refer = open(ReferAfriend.class);
        // The screen shows the app's version name.
        assertEquals("1.0", text(refer, R.id.txtnetappversion).toString());
        click(refer, R.id.btnPlaystoer);
        // Sharing goes through a chooser, so the real share intent is its EXTRA_INTENT extra.
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("add my number as refer " + MOBILE));
    }

    @Test
    public void checkForUpdatesShowsVersionAndStoreLink() {
        CheckForUpdates updates = open(CheckForUpdates.class);
        assertEquals("1.0", text(updates, R.id.txtnetappversion).toString());
        click(updates, R.id.btnPlaystoer);
        // The update button opens this package's store page through a market: URI.
        assertEquals("market://details?id=pakistan.free.cash.pakistanfreecash",
                shadowOf(updates).getNextStartedActivity().getData().toString());
    }

    @Test
    public void announcementShowsMessageAndBanner() {
        annocument screen = open(annocument.class);
        assertEquals("Welcome! Claim your daily points on the Bumper Price screen every day.", text(screen, R.id.txtmsg).toString());
        assertTrue(((LinearLayout) screen.findViewById(R.id.banner_db_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void screensBearMissingSetup() {
        loggedIn(800);
        // With the whole setup record deleted, every screen and the service must still start, and
        // no claim may add points.
        put("appsetup", null);
        open(annocument.class);
        open(CheckForUpdates.class);
        open(ReferAfriend.class);
        open(Withdraw.class);
        BumperPrice bumper = open(BumperPrice.class);
        click(bumper, R.id.btnDailyCheck);
        click(bumper, R.id.btnFreePoints);
        click(bumper, R.id.btndoublepoints);
        assertEquals(800, get("accounts/" + MOBILE, Profile.class).getPoints());
        Robolectric.setupService(MyService.class);
        idle();
    }

    private static String firstText(Activity activity) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // An empty root layout gives an empty string rather than failing on getChildAt.
        return layout.getChildCount() == 0 ? "" : ((TextView) layout.getChildAt(0)).getText().toString();
    }

    @Test
    public void helpAndStartAppExampleOpenWithTheirLayouts() {
        assertTrue(firstText(open(help.class)).startsWith("Help:"));
        assertEquals("", firstText(open(startappexg.class)));
    }
}
