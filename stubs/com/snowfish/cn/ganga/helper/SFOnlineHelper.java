// Stand-in for the channel SDK: a guest sign-in, no payment (every charge fails unpaid), no exit
// screen; role reports are logged.
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class SFOnlineHelper {
    private static final String TAG = "SFOnlineHelper";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static SFOnlineLoginListener loginListener;

    public static void onCreate(Activity activity, SFOnlineInitListener listener) {
        listener.onResponse("success", "stand-in");
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    public static void login(final Activity activity, final Object customParams) {
        Log.i(TAG, "login(" + customParams + ")");
        handler.post(new Runnable() {
            @Override
            public void run() {
                loginListener.onLoginSuccess(new SFOnlineUser("stub", activity.getPackageName(), "guest",
                        UUID.randomUUID().toString()), customParams);
            }
        });
    }

    public static void logout(Activity activity, final Object customParams) {
        Log.i(TAG, "logout(" + customParams + ")");
        handler.post(new Runnable() {
            @Override
            public void run() {
                loginListener.onLogout(customParams);
            }
        });
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        Log.i(TAG, "exit");
        listener.onNoExiterProvide();
    }

    public static void charge(Activity activity, String order, int amount, int count, String extras, String ext,
                              SFOnlinePayResultListener listener) {
        Log.i(TAG, "charge(" + order + ", " + amount + ", " + count + ", " + extras + ", " + ext + ")");
        listener.onFailed("unpaid");
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel,
                                   String zoneId, String zoneName) {
        Log.i(TAG, "setRoleData(" + roleId + ", " + roleName + ", " + roleLevel + ", " + zoneId + ", "
                + zoneName + ")");
    }

    public static void setData(Context context, String action, String json) {
        Log.i(TAG, "setData(" + action + ", " + json + ")");
    }
}
