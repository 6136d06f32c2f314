/*
 * Connects the Unity game to the SFOnlineHelper SDK. Calls from the game, inherited from
 * CommonBaseActivity, are forwarded to the SDK: login, logout, pay, role updates and exit. SDK
 * callbacks are turned into U3DInterface messages. channel and market are read from manifest
 * metadata in onCreate and then tag login fragments, payment extras and per-channel pricing. Login
 * state lives in LoginHelper and is shared by the login and logout listeners. Role fields from the
 * base class feed setRoleData and setData, and every lifecycle callback is forwarded to the SDK
 * after super.
 */
package com.lanbevex.hlxy.yijie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.snowfish.cn.ganga.base.IUtils;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.unity3d.player.UnityPlayer;
import com.lanbevex.hlxy.CommonBaseActivity;
import com.lanbevex.hlxy.MessageType;
import com.lanbevex.hlxy.U3DInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CommonBaseActivity {
    /**
     * Set in onCreate; the login listeners skip their state update and message when it is null.
     */
    private LoginHelper helper;
    private String channel = "default";
    private String market = "0";

    /**
     * Builds a query fragment that starts with "&" and can be appended to a URL; only uin and sess
     * are URL-encoded here.
     */
    private String createLoginURL(SFOnlineUser user) throws UnsupportedEncodingException {
        return "&package=" + market + "&channel=" + channel
                + "&sdk=" + user.getChannelId() + "&app=" + user.getProductCode()
                + "&uin=" + URLEncoder.encode(user.getChannelUserId(), "utf-8") + "&sess=" + URLEncoder
                .encode(user.getToken(), "utf-8");
    }

    /**
     * Sends the role fields held by the base class as one JSON string, tagged with action such as
     * "createrole", "levelup" or "enterServer".
     */
    private void setData(String action) {
        Log.i("yijie", "setData:" + action);
        JSONObject json = new JSONObject();
        try {
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("zoneId", zoneId);
            json.put("zoneName", zoneName);
            json.put("balance", balance);
            json.put("vip", vip);
            json.put("partyName", partyName);
            json.put("roleCTime", roleCTime);
            // Whole seconds since the epoch, so 12345678 ms becomes "12345".
            json.put("roleLevelMTime", Long.toString(System.currentTimeMillis() / 1000));
        } catch (JSONException e) {
            // A put that fails is only printed; the JSON built so far is still sent below.
            e.printStackTrace();
        }
        SFOnlineHelper.setData(this, action, json.toString());
    }

    private void setRoleData() {
        Log.i("yijie", "setRoleData");
        SFOnlineHelper.setRoleData(this, roleId, roleName, roleLevel, zoneId, zoneName);
    }

    @Override
    public void CreateRole(String roleId) {
        super.CreateRole(roleId);
        setRoleData();
        setData("createrole");
    }

    @Override
    public void Exit() {
        // The SDK either handles exit itself (onSDKExit) or reports that it has no exit UI, in
        // which case the app shows its own dialog.
        SFOnlineHelper.exit(this, new SFOnlineExitListener() {
            @Override
            public void onNoExiterProvide() {
                Print("MainActivity.Exit");
                // The dialog must be built on the UI thread because this callback may arrive on
                // another thread.
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(MainActivity.this).setTitle("退出")
                                .setMessage("确定退出游戏吗?")
                                .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (exitListener != null) {
                                    exitListener.onSureExit();
                                }
                                dialog.dismiss();
                                // Terminates the process after the listener has been told, rather
                                // than only finishing the activity.
                                System.exit(0);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                isOpenExit = false;
                            }
                        }).create().show();
                        // Set only after show(); the cancel button clears it again.
                        isOpenExit = true;
                    }
                });
            }

            @Override
            public void onSDKExit(boolean result) {
                finish();
            }
        });
    }

    public void GetChannelID() {
        Print("易接.GetChannelID: " + this.channel + "," + this.market);
        // Example: before onCreate has run this sends "default 0" to ReceiveChannelID on
        // "sdk_logo".
        U3DInterface.Call("sdk_logo", "ReceiveChannelID", this.channel + " " + this.market);
    }

    @Override
    public void Login() {
        super.Login();
        if (this.helper.isLogin()) {
            Print("Yijie.Login");
        }
        // The listener is registered right after the login request, and again on every call, so
        // each retry installs a fresh one.
        SFOnlineHelper.login(this, "Login");
        SFOnlineHelper.setLoginListener(this, new SFOnlineLoginListener() {
            @Override
            public void onLoginFailed(String reason, Object customParams) {
                Log.e("=====yijie=====", "onLoginFailed:" + reason);
                // Each failure calls Login again, which repeats super.Login, the SDK login and the
                // listener registration, with no retry limit.
                Login();
            }

            @Override
            public void onLoginSuccess(SFOnlineUser sfOnlineUser, Object customParams) {
                try {
                    // Unlike createLoginURL, this encodes all four user fields.
                    String loginURL = "&package=" + market + "&channel=" + channel
                            + "&sdk=" + URLEncoder.encode(sfOnlineUser.getChannelId(), "utf-8") + "&app=" + URLEncoder.encode(sfOnlineUser.getProductCode(), "utf-8")
                            + "&uin=" + URLEncoder.encode(sfOnlineUser.getChannelUserId(), "utf-8") + "&sess=" + URLEncoder
                            .encode(sfOnlineUser.getToken(), "utf-8");
                    Print("Yijie.onLoginSuccess:" + loginURL);
                    MessageType mt = MessageType.ON_LOGIN;
                    if (helper != null) {
                        // A login while already logged in as another user is reported as a user change
                        if (helper.isLogin() && !TextUtils.equals(LoginHelper.user.getChannelUserId(), sfOnlineUser.getChannelUserId())) {
                            mt = MessageType.ON_CHANGE_USER;
                        }
                        helper.setOnlineUser(sfOnlineUser);
                        helper.setLogin(true);
                        // Nothing is sent to Unity when helper is null; any exception above is
                        // only logged.
                        U3DInterface.SendMessage(mt, loginURL);
                    }
                } catch (Exception e) {
                    Log.e("=====yijie=====", "onLoginSuccess.ERROR:" + e);
                }
            }

            @Override
            public void onLogout(Object customParams) {
                Print("Yijie.onLogout");
                if (helper != null) {
                    helper.setOnlineUser(null);
                    helper.setLogin(false);
                    // Clears local state at once, but tells Unity 200 ms later; the "kuaiyong"
                    // channel is then sent straight back to the login screen.
                    helper.getHandler(MainActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            U3DInterface.SendMessage(MessageType.ON_LOGOUT, "null");
                            if (channel.equalsIgnoreCase("kuaiyong")) {
                                SFOnlineHelper.login(MainActivity.this, "Login");
                            }
                        }
                    }, 200);
                }
            }
        });
    }

    @Override
    public void LoginOut() {
        super.LoginOut();
        SFOnlineHelper.logout(this, "LoginOut");
    }

    @Override
    public void Pay(final String data) {
        super.Pay(data);
        Print("payInfo:" + data);
        // Expects at least four space-separated tokens: amount, order, extra and ext. Fewer throw
        // ArrayIndexOutOfBoundsException, and a non-numeric amount throws NumberFormatException;
        // neither is caught.
        String[] datas = data.split(" ");
        int amount = Integer.parseInt(datas[0]);
        String order = datas[1];
        // Some channels expect the product id prefixed with ten times the amount
        if (this.channel.equalsIgnoreCase("lenovoand") || channel.equalsIgnoreCase("wyh")
                || channel.equalsIgnoreCase("qipabt")) {
            // Example: amount 6 and order "abc" give "60abc".
            order = amount * 10 + order;
        }
        if (this.market.equalsIgnoreCase("300001")) {
            // For this market the id is replaced outright, ignoring the prefix above: amount 6
            // gives "hlxy6".
            order = "hlxy" + amount;
        }
        int am;
        // The price sent is amount × 2 for market "2980001" and amount × 100 otherwise, so 6
        // becomes 12 or 600.
        if (this.market.equalsIgnoreCase("2980001")) {
            am = amount * 2;
        } else {
            am = amount * 100;
        }
        // Example: extra "x" with the default channel and market gives "x|default|0".
        String extras = datas[2] + "|" + this.channel + "|" + this.market;
        String ext = datas[3];
        Print(order + ", " + am);
        Print("roleCTime=" + roleCTime);
        Print("extInfo =" + extras);
        SFOnlineHelper.charge(this, order, am, 1, extras, ext, new SFOnlinePayResultListener() {
            @Override
            public void onFailed(String msg) {
                Print("充值失败:" + msg);
            }

            @Override
            public void onOderNo(String orderNo) {
                Print("订单号:" + orderNo);
            }

            @Override
            public void onSuccess(String msg) {
                Print("充值成功:" + msg);
            }
        });
    }

    @Override
    public void ShowCenter() {
        super.ShowCenter();
        SFOnlineHelper.logout(this, "LoginOut");
    }

    @Override
    public void UpdateLevel(int level) {
        super.UpdateLevel(level);
        setData("levelup");
    }

    @Override
    public void UpdatePlayerInfo(String changedAttr) {
        super.UpdatePlayerInfo(changedAttr);
        setRoleData();
        setData("enterServer");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // substring(1) drops the first character of each metadata value and throws if the value is
        // empty; these must be set before login or pay use them.
        this.channel = IUtils.getMetaDataString(this, "channel").substring(1);
        this.market = IUtils.getMetaDataString(this, "market").substring(1);
        this.helper = LoginHelper.instance();
        // Initialization results are only logged; a "fail" response does not stop later SDK calls.
        SFOnlineHelper.onCreate(this, new SFOnlineInitListener() {
            @Override
            public void onResponse(String res, String msg) {
                if (res.equalsIgnoreCase("success")) {
                    Log.d("=====yijie=====", "Init success =" + market + "=" + channel);

                } else if (res.equalsIgnoreCase("fail")) {
                    Log.e("=====yijie=====", "Init fail" + msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SFOnlineHelper.onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SFOnlineHelper.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SFOnlineHelper.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SFOnlineHelper.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SFOnlineHelper.onStop(this);
    }
}
