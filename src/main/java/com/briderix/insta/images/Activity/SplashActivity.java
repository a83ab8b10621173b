/*
 * Shows the splash layout for three seconds, then opens MainActivity and closes itself. The
 * delayed task is posted in onCreate, and onDestroy clears the handler so that leaving early never
 * opens MainActivity later.
 */
package com.briderix.insta.images.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.briderix.insta.images.R;

public class SplashActivity extends Activity {

    private Activity activity;
    private final Handler handler = new Handler();

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing means Back from MainActivity does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, including the delayed launch.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.activity = this;
        handler.postDelayed(new Runnable() {
            public void run() {
                openMainActivity();
            }
        }, 3000);
    }
}
