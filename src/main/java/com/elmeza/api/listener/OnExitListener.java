/*
 * Single-method callback with no arguments for an exit event.
 */
package com.elmeza.api.listener;

public interface OnExitListener {
    void onExit();
}
