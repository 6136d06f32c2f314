/*
 * Kinds of event sent to Unity; SendMessage puts the constant's name first.
 */
package com.lanbevex.hlxy;

public enum MessageType {
    ON_LOGIN,
    ON_CHANGE_USER,
    ON_LOGOUT
}
