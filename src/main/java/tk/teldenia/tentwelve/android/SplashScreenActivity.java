package tk.teldenia.tentwelve.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import l.c_2;

public class SplashScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The c_2 calls run only above API 30 and before super.onCreate. The condition passed to d
        // always returns true.
        if (Build.VERSION.SDK_INT > 30) {
            c_2.c(this);
            c_2.c(this).d(() -> true);
        }
        super.onCreate(savedInstanceState);
        Intent myIntent = new Intent(this, AndroidLauncher.class);
        startActivity(myIntent);
        // finish() drops this activity, so Back from the game does not return here.
        finish();
    }
}
