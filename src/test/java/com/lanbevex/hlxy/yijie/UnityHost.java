/*
 * A manual driver, not an assertion test. It boots the splash, waits out its delay and builds
 * MainActivity from the intent the splash started. It then replays the semicolon-separated calls
 * in the "unity" system property by reflection and prints every log line to stdout. Each call is a
 * method name, optionally followed by one argument after the first space.
 */
package com.lanbevex.hlxy.yijie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the hosts' part: Android launches the splash, then Unity calls MainActivity's methods by
 * name. Run as: mvn -B test -Dtest=UnityHost -Dunity="GetChannelID;Login;Pay 12 abc info ext"
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One minute is far past SPLASH_TIME, so the next started activity is there to read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // An empty property gives one empty name, which matches no method, so nothing is called.
        for (String call : System.getProperty("unity", "").split(";")) {
            // Splitting at most once keeps spaces in the argument: "Pay 12 abc info ext" passes
            // "12 abc info ext".
            String[] parts = call.trim().split(" ", 2);
            // Every public method with the name is invoked, inherited ones and overloads included.
            for (Method method : main.getClass().getMethods()) {
                if (!method.getName().equals(parts[0])) {
                    continue;
                }
                if (method.getParameterCount() == 0) {
                    method.invoke(main);
                } else if (method.getParameterTypes()[0] == int.class) {
                    method.invoke(main, Integer.parseInt(parts[1]));
                } else {
                    // A method that takes an argument but gets none throws
                    // ArrayIndexOutOfBoundsException, because parts[1] does not exist.
                    method.invoke(main, parts[1]);
                }
            }
            // Runs the callbacks and delays the call posted, such as a logout that arrives after
            // 200 ms, before the next call.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Prints a dialog that is left open, for example after Exit.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
    }
}
