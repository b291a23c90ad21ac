/*
 * Wraps android.util.Log at info, error and warning levels and decorates every message with the
 * same prefix and a level-specific suffix. Each call is dropped while the shared isDebug flag is
 * false. Every level has an overload for the default tag and one for a caller-supplied tag. Error
 * and warning also take a Throwable, whose stack trace Log appends.
 */
package com.pellalix.utils

import android.util.Log

class EmojiLogger {
    companion object {
        private const val TAG = "SDKMainAgent"

        /**
         * Starts true, so logging stays on until setDebug(false) is called; this one flag governs
         * every overload.
         */
        private var isDebug = true

        // ============ 统一接口 ============
        
        /**
         * 成功状态 - INFO级别
         */
        fun success(msg: String) {
            // Example: success("ready") logs under SDKMainAgent as 👻👻👻👻----(ready)----✅✅✅✅
            // followed by a trailing space.
            if (isDebug) Log.i(TAG, "👻👻👻👻----($msg)----✅✅✅✅ ")
        }

        fun success(tag: String, msg: String) {
            if (isDebug) Log.i(tag, "👻👻👻👻----($msg)----✅✅✅✅ ")
        }

        /**
         * 错误信息 - ERROR级别
         */
        fun failure(msg: String) {
            if (isDebug) Log.e(TAG, "👻👻👻👻----($msg)----❌❌❌❌ ")
        }

        fun failure(tag: String, msg: String) {
            if (isDebug) Log.e(tag, "👻👻👻👻----($msg)----❌❌❌❌ ")
        }

        fun failure(msg: String, tr: Throwable) {
            if (isDebug) Log.e(TAG, "👻👻👻👻----($msg)----❌❌❌❌ ", tr)
        }

        fun failure(tag: String, msg: String, tr: Throwable) {
            if (isDebug) Log.e(tag, "👻👻👻👻----($msg)----❌❌❌❌ ", tr)
        }

        /**
         * 警告信息 - WARN级别
         */
        fun warning(msg: String) {
            if (isDebug) Log.w(TAG, "👻👻👻👻----($msg)----⚠️⚠️⚠️⚠️ ")
        }

        fun warning(tag: String, msg: String) {
            if (isDebug) Log.w(tag, "👻👻👻👻----($msg)----⚠️⚠️⚠️⚠️ ")
        }

        fun warning(msg: String, tr: Throwable) {
            if (isDebug) Log.w(TAG, "👻👻👻👻----($msg)----⚠️⚠️⚠️⚠️ ", tr)
        }

        fun warning(tag: String, msg: String, tr: Throwable) {
            if (isDebug) Log.w(tag, "👻👻👻👻----($msg)----⚠️⚠️⚠️⚠️ ", tr)
        }

        fun setDebug(enableLog: Boolean){
            isDebug = enableLog
        }
    }
}
