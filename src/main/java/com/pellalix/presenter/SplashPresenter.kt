/*
 * Waits SPLASH_DELAY (1000 ms) through SplashModel, then asks the attached view to navigate to the
 * main screen; onDestroy releases the model and detaches the view.
 */
package com.pellalix.presenter

import com.pellalix.base.BasePresenter
import com.pellalix.contract.SplashContract
import com.pellalix.model.SplashModel

class SplashPresenter : BasePresenter<SplashContract.View, SplashModel>(), SplashContract.Presenter {

    init {
        mModel = SplashModel()
    }

    fun onDestroy() {
        mModel!!.onDestroy()
        detachView()
    }

    override fun startDelayedNavigation() {
        mModel!!.startDelay(SPLASH_DELAY, object : SplashContract.Model.OnDelayFinishedListener {
            override fun onFinished() {
                // The delay can end after the view was detached, and navigation is skipped in that
                // case.
                if (isViewAttached) {
                    mView!!.navigateToMain()
                }
            }
        })
    }

    companion object {
        private const val SPLASH_DELAY = 1000L
    }
}
