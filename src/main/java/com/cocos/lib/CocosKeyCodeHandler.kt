/*
 * Key callbacks; onKeyDown and onKeyUp also take a nullable KeyEvent and return a Boolean.
 */
package com.cocos.lib

import android.view.KeyEvent

interface CocosKeyCodeHandler {
    fun handleKeyDown(keyCode: Int)
    fun handleKeyUp(keyCode: Int)
    fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean
    fun onKeyUp(keyCode: Int, keyEvent: KeyEvent?): Boolean
}
