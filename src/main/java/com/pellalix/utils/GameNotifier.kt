/*
 * Pushes results from native code into the Cocos script runtime. It builds JavaScript calls on a
 * NativeAgent object and evaluates them on the game thread. Objects are serialized with one shared
 * Gson instance. Generic messages go through sendMessageClient as a type and payload pair, while
 * login, logout and audio use their own NativeAgent functions.
 */
package com.pellalix.utils

import android.util.Log
import com.cocos.lib.CocosHelper
import com.cocos.lib.CocosJavascriptJavaBridge
import com.google.gson.Gson
import com.pellalix.channelagent.AdRequest
import com.pellalix.channelagent.LoginData

class GameNotifier {
    companion object {
        private const val TAG = "SDKMainAgent"
        private val gson = Gson()

        // 转义后放入 JS 单引号字符串
        private fun escapeJs(value: String?): String? = value
            ?.replace("\\", "\\\\")
            ?.replace("'", "\\'")
            ?.replace("\n", "\\n")
            ?.replace("\r", "\\r")

        private fun sendObjectMessage(type: String, message:Any?) {
            sendMessageClient(type, gson.toJson(message) )
        }

        /**
         * A non-null request is serialized to JSON and sent under a fixed message type; a null
         * request sends nothing. advertFail works the same way.
         */
        fun advertSuccess(param: AdRequest?) {
            param ?: return
            this.sendObjectMessage( "wx_advert-e", param )
        }

        fun advertFail(param: AdRequest?) {
            param ?: return
            this.sendObjectMessage( "wx_advert-f", param )
        }

        //发送消息给客户端
        fun sendMessageClient(type: String, msg: String) {
            // evalString is queued onto the game thread because callers may be on any thread; the
            // log line also runs there, when the task executes.
            CocosHelper.runOnGameThread {
                Log.d(TAG, "发送消息: $type $msg")
                // Both arguments pass through escapeJs, which doubles backslashes before escaping
                // quotes and newlines, so the backslash added before a quote is not doubled again.
                // For example, it's becomes it\'s and stays inside the single-quoted literal.
                CocosJavascriptJavaBridge.evalString("NativeAgent.Message('${escapeJs(type)}','${escapeJs(msg)}')")
            }
        }

        // Runs the given script on the game thread.
        fun notifyEvent(script: String) {
            // The script is evaluated exactly as given, with no escaping.
            CocosHelper.runOnGameThread {
                CocosJavascriptJavaBridge.evalString(script)
            }
        }

        // 调用客户端方法
        fun setAudio(isBackgound: Boolean) {
            CocosHelper.runOnGameThread {
                CocosJavascriptJavaBridge.evalString("NativeAgent.SetAudio($isBackgound)")
            }
        }

        fun loginCallback(loginData: LoginData) {
            Log.i(TAG, "登录回调: $loginData")
            val data = gson.toJson(loginData)
            // 发送登录信息给js
            CocosHelper.runOnGameThread {
                CocosJavascriptJavaBridge.evalString("NativeAgent.OnLogin('${escapeJs(data)}')")
            }
        }

        /**
         * The code goes through sendMessageClient, so the game receives it as a quoted decimal
         * string such as '3', not as a number.
         */
        fun maiCheck(code: Int) {
            // 返回安全校验的状态码
            sendMessageClient("mai_check", code.toString())
        }

        @JvmOverloads
        fun onLogOut(code: Int = 0) {
            Log.d(TAG, "登出: $code")
            CocosHelper.runOnGameThread {
                CocosJavascriptJavaBridge.evalString("NativeAgent.OnLogOut($code)")
            }
        }
    }

}
