/*
 * Callback for a confirmed exit, kept in CommonBaseActivity.exitListener.
 */
package com.lanbevex.hlxy;

/**
 * Handed in by the game's Unity side; told when the player confirms the exit.
 */
public interface ExitListener {
    void onSureExit();
}
