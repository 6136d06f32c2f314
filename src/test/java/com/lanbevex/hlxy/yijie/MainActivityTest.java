/*
 * Robolectric tests that drive the yijie MainActivity and SplashActivity the way Unity would and
 * check the results through the log. The Unity stub logs every message under "Unity", and the SDK
 * stub logs its calls under "SFOnlineHelper". launch writes channel and market meta-data before it
 * builds the activity, so each test chooses which channel rules apply. idle advances the main
 * looper, and only then do posted SDK callbacks and delays run.
 */
package com.lanbevex.hlxy.yijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanbevex.hlxy.CommonSplashActivity;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void resetLogin() {
        // LoginHelper's state is static and would otherwise carry over from one test to the next.
        LoginHelper.user = null;
        LoginHelper.instance().setLogin(false);
    }

    private static MainActivity launch(String channel, String market) {
        Context app = RuntimeEnvironment.getApplication();
        // Edits the package's meta-data bundle in place, which is what IUtils.getMetaDataString
        // reads. The tests pass values with a leading x, and the asserted reports show them
        // without it, e.g. "xwyh" gives "|wyh|".
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putString("channel", channel);
        meta.putString("market", market);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity loggedIn(String channel) {
        MainActivity main = launch(channel, "x0");
        main.Login();
        idle(0);
        // Clears the stub's guest login from the log, so later assertions see only what the call
        // under test produced.
        ShadowLog.clear();
        return main;
    }

    private static void idle(long millis) {
        // Moves the looper clock forward and runs every task due by then; idle(0) runs only tasks
        // that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static String logs(String tag) {
        // Matches against the text form of the whole list, so a substring from any entry with this
        // tag counts.
        return ShadowLog.getLogsForTag(tag).toString();
    }

    @Test
    public void splashShowsWhiteThenStartsMainActivity() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The first child of the content frame is the splash view, and its fill is
        // SplashActivity's colour.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        idle(CommonSplashActivity.SPLASH_TIME / 2);
        // After 1000 ms, half the delay, nothing has started yet.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // The clock is now at 3000 ms, past the 2000 ms delay, so the posted onSplashStop has run.
        idle(CommonSplashActivity.SPLASH_TIME);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void channelIdComesFromShippedManifest() {
        Robolectric.buildActivity(MainActivity.class).setup().get().GetChannelID();
        // No launch call here, so the meta-data comes from the manifest, which gives channel
        // "default" and market "0".
        assertTrue(logs("Unity").contains("sdk_logo.ReceiveChannelID(default 0)"));
    }

    @Test
    public void loginTellsUnityThenReportsChangedUser() {
        MainActivity main = launch("xdefault", "x0");
        main.Login();
        idle(0);
        // uin is the stub's "guest" user. The session is a random UUID, so the match stops at
        // "sess=".
        assertTrue(logs("Unity").contains("sdk_logo.ReceiveMessage(ON_LOGIN &package=0&channel=default&sdk=stub"
                + "&app=com.lanbevex.hlxy.yijie&uin=guest&sess="));
        // With a user already stored, the next login is reported as ON_CHANGE_USER and not as
        // ON_LOGIN.
        LoginHelper.user = new SFOnlineUser("stub", "app", "other", "token");
        main.Login();
        idle(0);
        assertTrue(logs("Unity").contains("sdk_logo.ReceiveMessage(ON_CHANGE_USER &package=0"));
    }

    @Test
    public void logoutTellsUnityAfter200msAndLogsInAgainOnKuaiyong() {
        loggedIn("xkuaiyong").LoginOut();
        // At 199 ms the logout has not reached Unity, but the login flag is already false.
        idle(199);
        assertFalse(logs("Unity").contains("ON_LOGOUT"));
        assertFalse(LoginHelper.instance().isLogin());
        idle(1);
        // The message arrives at exactly 200 ms. The stub sends a null message, and it shows as
        // the text "null".
        assertTrue(logs("Unity").contains("sdk_logo.ReceiveMessage(ON_LOGOUT null)"));
        // On kuaiyong a new login follows the logout, and its callback needs one more looper pass.
        idle(0);
        assertTrue(logs("Unity").contains("ON_LOGIN &package=0&channel=kuaiyong"));
    }

    @Test
    public void showCenterLogsOutWithoutNewLogin() {
        loggedIn("xdefault").ShowCenter();
        idle(1000);
        assertTrue(logs("Unity").contains("ON_LOGOUT null"));
        // On the default channel no login( call follows, so ShowCenter only logs out.
        assertFalse(logs("SFOnlineHelper").contains("login("));
    }

    /**
     * The log is not cleared between calls, so each expected charge line must be distinct to prove
     * anything.
     */
    private static String pay(String channel, String market) {
        launch(channel, market).Pay("12 abc info ext");
        return logs("SFOnlineHelper");
    }

    @Test
    public void payChargesWithChannelAndMarketRules() {
        // "12 abc info ext" gives amount 1200, i.e. 12 times 100, and extras
        // "info|channel|market"; the order text and amount change with channel and market as
        // asserted.
        assertTrue(pay("xdefault", "x0").contains("charge(abc, 1200, 1, info|default|0, ext)"));
        // The stub fails every charge with "unpaid", and the activity prints that after its
        // failure text.
        assertTrue(logs("Print").contains("充值失败:unpaid"));
        assertTrue(pay("xwyh", "x0").contains("charge(120abc, 1200, 1, info|wyh|0, ext)"));
        assertTrue(pay("xdefault", "x300001").contains("charge(hlxy12, 1200, 1, info|default|300001, ext)"));
        assertTrue(pay("xdefault", "x2980001").contains("charge(abc, 24, 1, info|default|2980001, ext)"));
    }

    @Test
    public void exitAsksAndCancelClosesTheDialog() {
        MainActivity main = launch("xdefault", "x0");
        main.Exit();
        // The stub's exit always answers onNoExiterProvide, and this dialog is what appears in
        // that case.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        assertEquals("确定退出游戏吗?", shadowOf(dialog).getMessage());
        assertTrue(main.isOpenExit);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The click's dismissal is handled on the looper, so isOpenExit is false only after this
        // pass.
        idle(0);
        assertFalse(main.isOpenExit);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void roleReportsCarryKeptFields() {
        MainActivity main = launch("xdefault", "x0");
        main.CreateRole("r1");
        assertTrue(logs("SFOnlineHelper").contains("setData(createrole, {\"roleId\":\"r1\""));
        main.UpdateLevel(5);
        // roleName is still "" because CreateRole and UpdateLevel set only their own fields.
        assertTrue(logs("SFOnlineHelper").contains("setData(levelup, {\"roleId\":\"r1\",\"roleName\":\"\",\"roleLevel\":\"5\""));
        main.UpdatePlayerInfo("{\"roleName\":\"bob\",\"zoneId\":\"z2\"}");
        // The merge keeps r1 and 5 and adds bob and z2; zoneName stays empty.
        assertTrue(logs("SFOnlineHelper").contains("setRoleData(r1, bob, 5, z2, )"));
        assertTrue(logs("SFOnlineHelper").contains("setData(enterServer, {\"roleId\":\"r1\",\"roleName\":\"bob\""));
        ShadowLog.clear();
        // Bad JSON changes no field, yet the role is still reported with the values kept from
        // before.
        main.UpdatePlayerInfo("not json");
        assertTrue(logs("SFOnlineHelper").contains("setRoleData(r1, bob, 5, z2, )"));
    }
}
