/*
 * Checks that MyService posts a notification when the spin code in setup changes, but only for a
 * logged-in user. The helper seeds date.txt, creates the service and lets it settle, then changes
 * the code, waits 20 seconds and counts posted notifications.
 */
package pakistan.free.cash.pakistanfreecash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyServiceTest extends AppTestBase {

    private int notificationsAfterCodeChange() {
        savePref("date.txt", "1");
        Robolectric.buildService(MyService.class).create();
        idle();
        // The code changes only after the service has started and idled, so the service meets it
        // as a change.
        put("appsetup/spinscode", "2");
        idleFor(20);
        return shadowOf((NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void changedSpinCodeNotifiesLoggedInUser() {
        savePref("account.txt", "login");
        assertEquals(1, notificationsAfterCodeChange());
        Notification notification = shadowOf((NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // Tapping the notification must reopen the app at the launch screen.
        assertEquals(Splash.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserIsNotNotified() {
        assertEquals(0, notificationsAfterCodeChange());
    }
}
