/* Stand-in for the channel SDK (sign-in and billing, not to be had here): shows the app's loading view, then hands on. */
package com.changquxiaomi;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public abstract class GameSplashActivity extends Activity {

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up by name: a library can't import the app's R.
        String pkg = getPackageName();
        setContentView(getResources().getIdentifier("qk_game_view_loading", "layout", pkg));
        getWindow().getDecorView().setBackgroundColor(getBackgroundColor());
        ImageView loading = (ImageView) findViewById(getResources().getIdentifier("qk_img_loading", "id", pkg));
        ((AnimationDrawable) loading.getDrawable()).start();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, 2000);
    }
}
