/*
 * Passes text from Java to methods on the game's Unity objects through UnityPlayer. SendMessage
 * always targets ReceiveMessage on sdk_logo, and the type is the text before the first space.
 */
package com.lanbevex.hlxy;

import com.unity3d.player.UnityPlayer;

public class U3DInterface {
    public static void Call(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }

    /**
     * Sends the message type and its text, joined by a space, to the same Unity object that
     * receives the channel id, e.g. "ON_LOGOUT null".
     */
    public static void SendMessage(MessageType type, String message) {
        Call("sdk_logo", "ReceiveMessage", type.name() + " " + message);
    }
}
