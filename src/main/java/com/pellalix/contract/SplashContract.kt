/*
 * Splash screen roles: the model runs a delay and reports its end through OnDelayFinishedListener,
 * the presenter starts it, and the view navigates to main.
 */
package com.pellalix.contract

interface SplashContract {
    interface View {
        fun navigateToMain()
    }

    interface Presenter {
        fun startDelayedNavigation()
    }

    interface Model {
        fun startDelay(delay: Long, listener: OnDelayFinishedListener?)
        fun onDestroy()

        interface OnDelayFinishedListener {
            fun onFinished()
        }
    }
}
