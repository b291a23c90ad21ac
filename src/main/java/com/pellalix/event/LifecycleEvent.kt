/*
 * Packs one activity callback into an object. The State value names which callback fired, and each
 * constructor fills only the fields that callback supplies. All other fields stay at zero or null.
 * A receiver has to check currentState before it reads the matching fields.
 */
package com.pellalix.event

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

import com.pellalix.ui.MainActivity

class LifecycleEvent {
    var currentState: State
        private set
    var requestCode: Int = 0
        private set
    var resultCode: Int = 0
        private set
    var data: Intent? = null
        private set
    var keyCode: Int = 0
        private set
    /**
     * keyEvent, context, activity, config and bundle have public setters, unlike the fields above,
     * so any holder of the event can change them after it is built.
     */
    var keyEvent: KeyEvent? = null
    /**
     * permissions and grantResults are lateinit and only the permission-result constructor sets
     * them. Reading either one from an event built by any other constructor throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissions: Array<out String>
        private set
    lateinit var grantResults: IntArray
        private set
    var context: Context? = null
    var activity: MainActivity? = null
    var config: Configuration? = null
    var bundle: Bundle? = null

    enum class State {
        ONCREATED, ONSTART, ONPAUSE, ONRESUME, ONSTOP, ONDESTROY, ONACTIVITYRESULT, ONNEWINTENT, ONRESTART, ONBACKPRESSED, ONCONFIGURATIONCHANGED,
        ONRESTOREINSTANCESTATE, ONSAVEINSTANCESTATE, ONLOWMEMORY, ATTACHBASECONTEXT
        , LOGOUT, ONREQUESTPERMISSIONSRESULT, ONKEYDOWN
    }

    constructor(state: State) {
        this.currentState = state
    }

    constructor(state: State, requestCode: Int, resultCode: Int, data: Intent?) {
        this.currentState = state
        this.requestCode = requestCode
        this.resultCode = resultCode
        this.data = data
    }

    constructor(state: State, keyCode: Int, keyEvent: KeyEvent) {
        this.currentState = state
        this.keyCode = keyCode
        this.keyEvent = keyEvent
    }

    /**
     * 权限回调构造
     */
    constructor(
        state: State,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        this.currentState = state
        this.requestCode = requestCode
        this.permissions = permissions
        this.grantResults = grantResults
    }

    constructor(state: State, context: Context?, activity: MainActivity) {
        this.currentState = state
        this.context = context
        this.activity = activity
    }

    /**
     * The intent goes into the same data field that the activity-result constructor uses, so only
     * currentState tells the two cases apart.
     */
    constructor(state: State, intent: Intent) {
        this.currentState = state
        this.data = intent
    }

    constructor(state: State, config: Configuration?) {
        this.currentState = state
        this.config = config
    }

    constructor(state: State, bundle: Bundle?) {
        this.currentState = state
        this.bundle = bundle
    }

    constructor(state: State, activity: MainActivity, bundle: Bundle?) {
        this.currentState = state
        this.activity = activity
        this.bundle = bundle
    }
}
