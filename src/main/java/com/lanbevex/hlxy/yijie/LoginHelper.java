/*
 * Process-wide login state: a singleton made on first use holds the logged-in flag and one shared
 * main-looper Handler. The signed-in user sits in a public static field that any caller, tests
 * included, can set directly. Nothing here takes a lock.
 */
package com.lanbevex.hlxy.yijie;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.snowfish.cn.ganga.helper.SFOnlineUser;

public class LoginHelper {
    private static LoginHelper instance;
    /**
     * Static and separate from the flag, so setLogin(false) leaves it as it is; the tests reset it
     * by hand.
     */
    public static SFOnlineUser user;
    private boolean login;
    private Handler handler;

    public static LoginHelper instance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    public void setOnlineUser(SFOnlineUser user) {
        LoginHelper.user = user;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * Every caller gets the same Handler, which is made on the first call.
     */
    public Handler getHandler(Activity activity) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
