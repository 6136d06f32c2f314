/*
 * Shows one full-screen view filled with the colour that a subclass returns. SPLASH_TIME
 * milliseconds later, on the main looper, it calls the subclass's onSplashStop, which decides what
 * comes next.
 */
package com.lanbevex.hlxy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The splash shared by every channel: a plain screen in the channel's colour for a fixed time.
 */
public abstract class CommonSplashActivity extends Activity {
    /**
     * Delay in milliseconds before onSplashStop runs; the tests idle past it.
     */
    public static final long SPLASH_TIME = 2000;

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_TIME);
    }
}
