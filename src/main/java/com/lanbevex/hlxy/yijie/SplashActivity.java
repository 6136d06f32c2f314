/*
 * Shows the shared splash screen on a white background, then starts MainActivity and finishes
 * itself so back does not return here.
 */
package com.lanbevex.hlxy.yijie;

import android.content.Intent;
import android.graphics.Color;

import com.lanbevex.hlxy.CommonSplashActivity;

public class SplashActivity extends CommonSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
