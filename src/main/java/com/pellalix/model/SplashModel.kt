/*
 * Posts a one-shot delay on the main looper and calls the listener when it ends. onDestroy cancels
 * the delay if it is still pending.
 */
package com.pellalix.model

import android.os.Handler
import android.os.Looper

import com.pellalix.contract.SplashContract
import com.pellalix.contract.SplashContract.Model.OnDelayFinishedListener

class SplashModel : SplashContract.Model {
    private val handler = Handler(Looper.getMainLooper())
    private var delayRunnable: Runnable? = null
    override fun startDelay(delay: Long, listener: OnDelayFinishedListener?) {
        // Each call replaces the stored runnable, so an earlier delay that is still pending can no
        // longer be cancelled by onDestroy.
        delayRunnable = Runnable { listener?.onFinished() }
        handler.postDelayed(delayRunnable!!, delay)
    }

    override fun onDestroy() {
        if (delayRunnable != null) {
            handler.removeCallbacks(delayRunnable!!)
            delayRunnable = null
        }
    }
}
