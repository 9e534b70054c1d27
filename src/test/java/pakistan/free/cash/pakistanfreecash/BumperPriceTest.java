/*
 * Checks the point-claim screen for a user logged in with no points. It covers the layout, the
 * three claim buttons gated by setup codes, and the rules for tapping the ad shown after a
 * double-points claim. Points are read back from the stored account after each step.
 */
package pakistan.free.cash.pakistanfreecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pakistan.free.cash.pakistanfreecash.helper.Profile;

public class BumperPriceTest extends AppTestBase {

    @Before
    public void logInFirst() {
        loggedIn(0);
    }

    private int points() {
        return get("accounts/" + MOBILE, Profile.class).getPoints();
    }

    @Test
    public void eachClaimOncePerCode() {
        BumperPrice screen = open(BumperPrice.class);
        assertTrue(((LinearLayout) screen.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertTrue(((LinearLayout) screen.findViewById(R.id.banner_container1)).getChildAt(0) instanceof AdView);
        View content = screen.findViewById(android.R.id.content);
        // Each claim button must be on screen, at least 40 pixels tall, and end above the content
        // bottom.
        for (int id : new int[] {R.id.btnDailyCheck, R.id.btnFreePoints, R.id.btndoublepoints}) {
            Rect shown = new Rect();
            assertTrue(screen.findViewById(id).getGlobalVisibleRect(shown));
            assertTrue(shown.height() >= 40 && shown.bottom <= content.getBottom());
        }
        // With the fixture's setup codes, the daily claim is refused and adds nothing.
        click(screen, R.id.btnDailyCheck);
        assertEquals("Please come tomorrow...", toast());
        assertEquals(0, points());

        // Setting all three codes to "2" opens each claim once.
        put("appsetup/dailypoints", "2");
        put("appsetup/freepoints", "2");
        put("appsetup/doublepoints", "2");
        click(screen, R.id.btnDailyCheck);
        click(screen, R.id.btnFreePoints);
        click(screen, R.id.btndoublepoints);
        assertEquals("Point Added Successfully..", toast());
        // Daily, free and double claims add 5, 10 and 8, so the balance becomes 23, mirrored in
        // preferences as text.
        assertEquals(5 + 10 + 8, points());
        assertEquals("23", pref("points.txt"));

        click(screen, R.id.btnDailyCheck);
        click(screen, R.id.btnFreePoints);
        click(screen, R.id.btndoublepoints);
        assertEquals("Please come tomorrow...", toast());
        assertEquals(23, points());
    }

    @Test
    public void adClickBonusAndAbuseRules() {
        BumperPrice screen = open(BumperPrice.class);
        put("appsetup/doublepoints", "2");
        click(screen, R.id.btndoublepoints);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals(8, points());

        // The first tap on the ad's text1 view adds 7 right away (8 to 15) and another 7 ten
        // seconds later (15 to 22).
        ad.findViewById(android.R.id.text1).performClick();
        assertEquals(15, points());
        idleFor(10);
        assertEquals(22, points());

        // A second tap only warns and records the user under invalidclicks/, leaving the account
        // active.
        ad.findViewById(android.R.id.text1).performClick();
        assertTrue(dialogMessage().startsWith("Please don't click the ad twice"));
        assertNotNull(get("invalidclicks/" + MOBILE, Profile.class));
        assertEquals("Active", get("accounts/" + MOBILE, Profile.class).getStatus());

        // A third tap deactivates the account, saves a logged-out session, closes the screen and
        // opens login.
        ad.findViewById(android.R.id.text1).performClick();
        assertEquals("deactive", get("accounts/" + MOBILE, Profile.class).getStatus());
        assertEquals("logout", pref("account.txt"));
        assertTrue(screen.isFinishing());
        assertEquals(LoginScreen.class.getName(), next(screen));
    }
}
