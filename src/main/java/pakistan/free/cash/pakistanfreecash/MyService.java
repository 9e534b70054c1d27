/*
 * Background service that polls the "appsetup" node of Firebase Realtime Database every 20 seconds
 * and posts a notification when its spin code differs from the last one seen. The last code is
 * held in the static oldcode and persisted under the "date.txt" preference key, which Splash also
 * writes with the profile date at login. A notification is raised only while "account.txt" reads
 * "login". onDestroy clears the handler so polling stops with the service.
 */
package pakistan.free.cash.pakistanfreecash;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.OutputStream;

import pakistan.free.cash.pakistanfreecash.helper.appsetup;

public class MyService extends Service {
    Firebase db;
    OutputStream outputStream;


    static String videotitle = "";
    static String notifyid = "";
    Context ct;
    DatabaseReference dbRef;
    /**
     * Static, so it is shared across service instances in this process; onCreate and onTaskRemoved
     * both reload it from "date.txt".
     */
    static String oldcode = "";
    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so clients must start the service rather than bind to it.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        ct = getApplicationContext();
        Firebase.setAndroidContext(this);

        oldcode = readStringPrefereancet("date.txt");
        // The runnable reposts itself before fetching, so the 20-second loop continues however
        // long the asynchronous read takes; a delay of 0 runs the first check as soon as the main
        // looper is free.
        handler.postDelayed(new Runnable() {
            public void run() {
                handler.postDelayed(this, 20000);
                getDailySpin();
            }
        }, 0);
    }

    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        ct = getApplicationContext();
        Firebase.setAndroidContext(this);

        oldcode = readStringPrefereancet("date.txt");
        handler.postDelayed(new Runnable() {
            public void run() {
                handler.postDelayed(this, 20000);
                getDailySpin();
            }
        }, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable on this handler, which ends the poll loops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart(Intent intent, int startid) {

    }


    /**
     * Example: oldcode is "A" and the server returns "B", so a logged-in user is notified and "B"
     * is saved; the next poll sees "B" again and stays silent. An empty oldcode counts as a change
     * too.
     */
    private void getDailySpin() {
        dbRef = FirebaseDatabase.getInstance().getReference("appsetup");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                appsetup f = dataSnapshot.getValue(appsetup.class);
                if (f == null) return;
                notifyid = f.getSpinscode();

                if (oldcode.equals("")) {
                    String acstatus = readStringPrefereancet("account.txt");

                    if (acstatus.equals("login")) {
                        showNotification();
                    }
                    // Saved even when no one is logged in, so the same code is not announced on
                    // later polls.
                    oldcode = notifyid;
                    SaveStringPreferenace("date.txt", oldcode);


                } else {
                    // Only notify when the spin code has changed
                    if (!oldcode.equals(notifyid)) {
                        String acstatus = readStringPrefereancet("account.txt");
                        if (acstatus.equals("login")) {
                            showNotification();
                        }


                    }
                    oldcode = notifyid;
                    SaveStringPreferenace("date.txt", oldcode);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {


            }
        });
    }


    /**
     * The fixed id 1 makes each new alert replace the previous one instead of stacking. The
     * channel is required on Android O and later, and re-creating an existing channel leaves it
     * unchanged.
     */
    private void showNotification() {
        Intent intent = new Intent(ct, Splash.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(ct, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("spins", "Spin codes", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(ct, "spins")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("New spin code is available, open the app and earn points.")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(1, notification);

    }


    public String readStringPrefereancet(String name) {
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.pref_name), MODE_PRIVATE);
        // Missing keys read as "", which the callers' equals checks rely on.
        return prefs.getString(name, "");
    }

    private void SaveStringPreferenace(String name, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.pref_name), MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.apply();
    }
}
