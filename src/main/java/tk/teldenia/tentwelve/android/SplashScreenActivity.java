package tk.teldenia.tentwelve.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.splashscreen.SplashScreen;

public class SplashScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SplashScreen calls run only above API 30 and before super.onCreate. The keep-on-screen
        // condition always returns true.
        if (Build.VERSION.SDK_INT > 30) {
            SplashScreen.installSplashScreen(this);
            SplashScreen.installSplashScreen(this).setKeepOnScreenCondition(() -> true);
        }
        super.onCreate(savedInstanceState);
        Intent myIntent = new Intent(this, AndroidLauncher.class);
        startActivity(myIntent);
        // finish() drops this activity, so Back from the game does not return here.
        finish();
    }
}
