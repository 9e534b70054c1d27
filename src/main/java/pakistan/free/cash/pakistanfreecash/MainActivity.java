/*
 * Serves as the home menu: creation inflates the main layout, starts MyService, then gives each
 * menu button a listener that opens its own screen. openOnClick pairs one view id with one
 * activity class, and every id must exist in the layout, or findViewById returns null and setting
 * the listener throws.
 */
package pakistan.free.cash.pakistanfreecash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startService(new Intent(this, MyService.class));

        openOnClick(R.id.btnBumperPrice, BumperPrice.class);
        openOnClick(R.id.btnWithdraw, Withdraw.class);
        openOnClick(R.id.btnMyProfile, MyProfile.class);
        openOnClick(R.id.btnReferAfriend, ReferAfriend.class);
        openOnClick(R.id.btnCheckForUpdates, CheckForUpdates.class);
        openOnClick(R.id.btnAnnouncement, annocument.class);
        openOnClick(R.id.btnHelp, help.class);
    }

    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
