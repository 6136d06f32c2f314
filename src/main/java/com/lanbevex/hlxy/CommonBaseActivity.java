/*
 * Keeps the role details that the game's Unity scripts report and gives those scripts methods to
 * call by name; in this class each method only logs its call through Print. CreateRole,
 * UpdateLevel and UpdatePlayerInfo all write the same protected role fields, so each call adds to
 * what earlier calls stored and never replaces the whole role. The fields start as empty strings,
 * never null, so a role report read before any update carries empty values.
 */
package com.lanbevex.hlxy;

import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Unity-facing base of each channel's MainActivity: the game's scripts call these methods by
 * name; the channel's subclass does the SDK's part.
 */
public class CommonBaseActivity extends UnityPlayerActivity {
    /**
     * All role values are kept as text, numbers included, so they can go into string-keyed reports
     * without conversion.
     */
    protected String roleId = "";
    protected String roleName = "";
    protected String roleLevel = "";
    protected String zoneId = "";
    protected String zoneName = "";
    protected String balance = "";
    protected String vip = "";
    protected String partyName = "";
    protected String roleCTime = "";
    // Handed in by the game's Unity side; may stay null.
    public ExitListener exitListener;
    // Read by the game's Unity side: whether the exit dialog is open.
    public boolean isOpenExit;

    /**
     * Every call is logged at info level under the tag "Print", which is where the tests look for
     * it.
     */
    public void Print(String msg) {
        Log.i("Print", msg);
    }

    public void Login() {
        Print("Login");
    }

    public void LoginOut() {
        Print("LoginOut");
    }

    public void ShowCenter() {
        Print("ShowCenter");
    }

    public void Exit() {
        Print("Exit");
    }

    public void Pay(String data) {
        Print("Pay:" + data);
    }

    public void CreateRole(String roleId) {
        Print("CreateRole:" + roleId);
        this.roleId = roleId;
        // Seconds since the epoch as decimal text: 12345678 ms integer-divides to "12345". The
        // other role fields keep the values they already had.
        this.roleCTime = Long.toString(System.currentTimeMillis() / 1000);
    }

    public void UpdateLevel(int level) {
        Print("UpdateLevel:" + level);
        // Stored as decimal text, so 5 becomes "5", the same form that UpdatePlayerInfo writes.
        this.roleLevel = String.valueOf(level);
    }

    /**
     * changedAttr is a JSON object of the changed attributes, under the keys that the role report
     * uses; the fields it leaves out stay as they are.
     */
    public void UpdatePlayerInfo(String changedAttr) {
        Print("UpdatePlayerInfo:" + changedAttr);
        try {
            // A malformed string throws here, before any field is assigned, so bad input leaves
            // the whole role as it was.
            JSONObject json = new JSONObject(changedAttr);
            // A missing key falls back to the current value. A numeric value is turned into text,
            // so {"roleLevel":7} stores "7".
            roleId = json.optString("roleId", roleId);
            roleName = json.optString("roleName", roleName);
            roleLevel = json.optString("roleLevel", roleLevel);
            zoneId = json.optString("zoneId", zoneId);
            zoneName = json.optString("zoneName", zoneName);
            balance = json.optString("balance", balance);
            vip = json.optString("vip", vip);
            partyName = json.optString("partyName", partyName);
            roleCTime = json.optString("roleCTime", roleCTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
