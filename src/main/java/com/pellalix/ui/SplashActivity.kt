/*
 * Creates its presenter when constructed, attaches itself as the view in onCreate and asks for
 * delayed navigation; navigateToMain then opens MainActivity.
 */
package com.pellalix.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pellalix.channelagent.ResourceIds
import com.pellalix.contract.SplashContract
import com.pellalix.presenter.SplashPresenter

/**
 * The launcher screen: shows the splash layout for the presenter's delay, then starts MainActivity.
 */
class SplashActivity : Activity(), SplashContract.View {

    private val presenter = SplashPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.splashscreenpage_layout)
        presenter.attachView(this)
        presenter.startDelayedNavigation()
    }

    override fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish takes the splash off the back stack, so pressing back in MainActivity does not
        // return here.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter the activity is gone so it can let go of what it holds.
        presenter.onDestroy()
    }
}
