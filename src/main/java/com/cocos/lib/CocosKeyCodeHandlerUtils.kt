/*
 * Forwards key codes and key events to the one CocosKeyCodeHandler stored in this singleton. Until
 * setHandler is called, the handleKey calls do nothing and the onKey calls return false. A later
 * setHandler call replaces the earlier handler.
 */
package com.cocos.lib

import android.view.KeyEvent

object CocosKeyCodeHandlerUtils {

  private var handler: CocosKeyCodeHandler? = null

  @JvmStatic fun setHandler(keyCodeHandler: CocosKeyCodeHandler) {
    handler = keyCodeHandler
  }

  @JvmStatic fun handleKeyDown(keyCode: Int) {
    handler?.handleKeyDown(keyCode)
  }

  @JvmStatic fun handleKeyUp(keyCode: Int) {
    handler?.handleKeyUp(keyCode)
  }

  @JvmStatic fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
    return if (handler != null) {
      handler!!.onKeyDown(keyCode, keyEvent)
    } else false
  }

  @JvmStatic fun onKeyUp(keyCode: Int, keyEvent: KeyEvent?): Boolean {
    return handler?.onKeyUp(keyCode, keyEvent) == true
  }
}
