/*
 * Shows the forgot-password screen: on creation it only inflates its layout, with no state and no
 * input handling.
 */
package pakistan.free.cash.pakistanfreecash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ForgotPassword extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);


    }
}
