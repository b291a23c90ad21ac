/*
 * Reports a result string with a boolean flag on finish, or an exit.
 */
package com.elmeza.api.listener;

public interface MiniGameListener {
    void onFinish(String result,boolean sign);
    void onExit();
}
