/*
 * Hosts the Cocos game as a portrait activity and links it to native code in both directions.
 * Static companion methods, called from the game script, either parse a JSON string into a request
 * object and post it on the default EventBus, or delegate to a shared MainPresenter. Most
 * lifecycle overrides call super, then forward to SDKWrapper, then post a LifecycleEvent with the
 * callback's arguments so subscribers elsewhere can react. The presenter and a weak context
 * reference live in the companion, so they are shared across instances and are usable only between
 * onCreate and onDestroy.
 */
package com.pellalix.ui

import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import androidx.annotation.Keep
import com.cocos.lib.CocosActivity
import com.cocos.service.SDKWrapper
import com.pellalix.channelagent.AdRequest
import com.pellalix.channelagent.MaiRequest
import com.pellalix.channelagent.ProTipTextInfo
import com.pellalix.channelagent.UserInfo
import com.pellalix.event.BehaveiousInfo
import com.pellalix.event.CreateEvent
import com.pellalix.event.LifecycleEvent
import com.pellalix.event.LoginEvent
import com.pellalix.interfaces.InitializationCallback
import com.pellalix.presenter.MainPresenter
import com.pellalix.utils.JsonUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.lang.ref.WeakReference

class MainActivity : CocosActivity() {

    companion object {
        /**
         * Shared by the static bridge methods below, assigned in onCreate and cleared in onDestroy.
         * A method that dereferences it throws if called before onCreate or after onDestroy.
         */
        @SuppressLint("StaticFieldLeak")
        private var presenter: MainPresenter ? = null

        // 使用弱引用避免内存泄漏
        private var contextRef: WeakReference<Context>? = null

        /**
         * Set from outside through setInitializationCallback and read only by Init, so Init
         * reports false until a callback is set.
         */
        private var  initializationCallback: InitializationCallback? = null

        fun setInitializationCallback(callback: InitializationCallback?) {
            initializationCallback = callback
        }

        @Keep
        @JvmStatic
        fun Init():Boolean{
           // True only when a callback is set and its isInitialized is exactly true; with no
           // callback the ?. call yields null, and null == true is false.
           return initializationCallback?.isInitialized == true
        }

        /**
         * Posts LoginEvent only when some subscriber is registered for it, so a call with no
         * subscriber does nothing at all.
         */
        @Keep
        @JvmStatic
        fun Login(){
            // 如果有订阅
            if(EventBus.getDefault().hasSubscriberForEvent(LoginEvent::class.java)){
                // 登陆
                EventBus.getDefault().post(LoginEvent())
            }
        }

        /**
         * Unlike Login, this posts the LOGOUT event whether or not anything subscribes to it.
         */
        @Keep
        @JvmStatic
        fun LogOut(){
            // 登出事件
            EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.LOGOUT))
        }

        /**
         * Null or empty input returns early; otherwise the JSON is parsed into UserInfo and
         * posted, and if fromJson yields null nothing is posted. Behaveious, Advert and Mai follow
         * the same pattern with their own types.
         */
        @Keep
        @JvmStatic
        fun SetUserInfo(data: String?) {
            if (data.isNullOrEmpty()) return
            JsonUtils.fromJson(data, UserInfo::class.java)?.apply {
                EventBus.getDefault().post(this)
            }
        }

        /**
         * Passes the raw string, null included, straight to the presenter, without the empty check
         * that the JSON methods use.
         */
        @Keep
        @JvmStatic
        fun OnMessage(data: String?) {
            presenter!!.onMessage(data)
        }

        @Keep
        @JvmStatic
        fun Behaveious(data: String?) {
            if (data.isNullOrEmpty()) return
            JsonUtils.fromJson(data, BehaveiousInfo::class.java)?.apply {
                EventBus.getDefault().post(this)
            }
        }

        @Keep
        @JvmStatic
        fun CopyText(data: String?) {
            presenter!!.copyText(data)
        }

        /**
         * Returns the presenter's pkgData directly to the caller; besides Init, this is the only
         * bridge method here with a return value.
         */
        @Keep
        @JvmStatic
        fun GetPkgData():String{
            return presenter!!.pkgData
        }

        /**
         * Removes the loading page that onCreate shows through presenter.showLoading.
         */
        @Keep
        @JvmStatic
        fun LoadComplete() {
            presenter!!.removeLoadPage()
        }

        @Keep
        @JvmStatic
        fun Advert(data: String?){
            if (data.isNullOrEmpty()) return
            JsonUtils.fromJson(data, AdRequest::class.java)?.apply {
                EventBus.getDefault().post(this)
            }
        }

        @Keep
        @JvmStatic
        fun Mai(data: String?){
            if (data.isNullOrEmpty()) return
            JsonUtils.fromJson(data, MaiRequest::class.java)?.apply {
                EventBus.getDefault().post(this)
            }
        }

        /**
         * Takes a typed ProTipTextInfo rather than a JSON string and hands it to the presenter
         * unchanged.
         */
        @JvmStatic
        fun setProTipText(proData: ProTipTextInfo) {
            presenter!!.setProTipText(proData)
        }
    }

    /**
     * Runs before onCreate, so subscribers receive this event before ONCREATED. It carries both
     * the incoming base context and the activity, and no SDKWrapper call is made here.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        EventBus.getDefault().post(LifecycleEvent(
            LifecycleEvent.State.ATTACHBASECONTEXT,
            newBase
            , this
            ))
    }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {  // Record user touch.
        // The touch is reported before normal dispatch, and super's result is returned unchanged,
        // so touch handling itself is not altered.
        DetectTouchUtils.activityOnTouch("com.chukong.cocosplay", ev)
        return super.dispatchTouchEvent(ev)
    }
    /**
     * Uses the same three steps as the lifecycle overrides below: super first, then SDKWrapper,
     * then a LifecycleEvent carrying the callback's arguments.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data)
        EventBus.getDefault().post(LifecycleEvent(
            LifecycleEvent.State.ONACTIVITYRESULT,
            requestCode,
            resultCode,
            data
        ))
    }

    override fun onBackPressed() {
        // super runs first, so the default back behaviour has already happened before SDKWrapper
        // and subscribers are told.
        super.onBackPressed()
        SDKWrapper.shared().onBackPressed()
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONBACKPRESSED))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SDKWrapper.shared().onConfigurationChanged(newConfig)
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONCONFIGURATIONCHANGED, newConfig))
    }

    /**
     * ONCREATED is posted before the presenter is assigned, so on a first launch a subscriber
     * reacting to it finds presenter still null. SDKWrapper and the presenter both receive this
     * activity through contextRef. showLoading runs immediately, so a loading page covers the game
     * until LoadComplete. CreateEvent is posted last, after all setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        EventBus.getDefault().post(LifecycleEvent(
            LifecycleEvent.State.ONCREATED,
            this
            , savedInstanceState
        ))

        // Each new instance overwrites the shared reference; onDestroy later compares against it.
        contextRef = WeakReference(this)
        // SDK 生命周期回调
        SDKWrapper.shared().init(contextRef!!.get()!!)
        presenter = MainPresenter(contextRef!!.get()!!)
        presenter!!.showLoading()
        // 保持屏幕唤醒
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        EventBus.getDefault().post(CreateEvent(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        SDKWrapper.shared().onDestroy()
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONDESTROY))
        // Clears the presenter only if the reference still points to this instance. Example: if
        // instance B has run onCreate before instance A is destroyed, contextRef points to B, so
        // A's onDestroy leaves B's presenter in place.
        if (contextRef?.get() === this) presenter = null
        contextRef!!.clear()
    }

    /**
     * For BACK, the presenter is notified, ONKEYDOWN is posted and false is returned without
     * calling super, so the base class never sees this key here. All other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter!!.onKeyDown()
            EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONKEYDOWN,
                keyCode,event))
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        SDKWrapper.shared().onLowMemory()
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONLOWMEMORY))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SDKWrapper.shared().onNewIntent(intent)
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONNEWINTENT,intent))
    }

    override fun onPause() {
        super.onPause()
        SDKWrapper.shared().onPause()
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONPAUSE))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        SDKWrapper.shared().onRequestPermissionsResult(requestCode, permissions, grantResults)
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONREQUESTPERMISSIONSRESULT,
            requestCode,permissions,grantResults))
    }

    override fun onRestart() {
        super.onRestart()
        SDKWrapper.shared().onRestart()
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONRESTART))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState)
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONRESTOREINSTANCESTATE,savedInstanceState))
    }

    override fun onResume() {
        super.onResume()
        SDKWrapper.shared().onResume()
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONRESUME))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        SDKWrapper.shared().onSaveInstanceState(outState)
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONSAVEINSTANCESTATE,outState))
    }

    override fun onStart() {
        super.onStart()
        SDKWrapper.shared().onStart()
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONSTART))
    }

    override fun onStop() {
        super.onStop()
        SDKWrapper.shared().onStop()
        EventBus.getDefault().post(LifecycleEvent(LifecycleEvent.State.ONSTOP))
    }
}
