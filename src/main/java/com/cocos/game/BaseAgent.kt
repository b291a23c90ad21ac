/*
 * Abstract agent that stores state delivered by EventBus events: ad and order requests, user info,
 * the hosting activity and a dot type. It receives none of these until initEventBus registers it
 * with the default bus, and every subscriber then runs on the main thread.
 * onLoginEvent(onConditionMet) polls login_State on a main-looper Handler, re-posting itself every
 * 500 ms until the flag is true. The companion keeps one instance, reuses it only for the exact
 * same class, and otherwise creates one reflectively and registers it as MainActivity's
 * initialization callback.
 */
package com.cocos.game

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.pellalix.channelagent.AdRequest
import com.pellalix.channelagent.MaiRequest
import com.pellalix.channelagent.UserInfo
import com.pellalix.event.BehaveiousInfo
import com.pellalix.event.CreateEvent
import com.pellalix.event.LifecycleEvent
import com.pellalix.event.LoginEvent
import com.pellalix.event.MessageInfo
import com.pellalix.interfaces.InitializationCallback
import com.pellalix.interfaces.MainAgentInter
import com.pellalix.ui.MainActivity
import com.pellalix.utils.EmojiLogger

import org.greenrobot.eventbus.ThreadMode

abstract class BaseAgent : MainAgentInter, InitializationCallback {
    /**
     * Reading this before a CreateEvent has arrived throws UninitializedPropertyAccessException.
     */
    lateinit var activity: MainActivity
    var userInfo: UserInfo? = null
    var logout = false
    var adv: AdRequest? = null
    var dotType: String? = null
    var orderInfo: MaiRequest? = null
    val handler = Handler(Looper.getMainLooper())
    var runnable: Runnable? = null
    /**
     * The login poll reads this flag, and nothing in this class sets it, so something else must
     * set it to true to stop the poll.
     */
    var login_State = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Advert(event: AdRequest) {
        this.adv = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Mai(event: MaiRequest) {
        this.orderInfo = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun getUserInfo(event: UserInfo) {
        this.userInfo = event
    }

    /**
     * Takes no parameter, so EventBus never registers this method itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun initEventBus(){
        //注册事件接收
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onCreateEvent(event: CreateEvent){
        this.activity = event.activity
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onDotEvent(event: BehaveiousInfo){
        this.dotType = event.type
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLifecycleEvent(event: LifecycleEvent){
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLoginEvent(event: LoginEvent){
    }

    // 轮询账户是否已登录SDK
    // onConditionMet: 登录后执行的代码
    fun onLoginEvent(onConditionMet: () -> Unit) {
        // 先清除之前的 Runnable（如果有）
        runnable?.let { handler.removeCallbacks(it) }

        // 定义新的 Runnable
        runnable = object : Runnable {
            override fun run() {
                EmojiLogger.warning("执行一次查询SDK登录状态" + login_State)
                if (login_State) {
                    // 如果条件满足，执行指定的代码并移除 Runnable
                    handler.removeCallbacks(runnable!!)
                    onConditionMet()
                } else {
                    // 0.5秒后再次检查
                    handler.postDelayed(this, 500)
                }
            }
        }

        // 启动 Runnable
        handler.post(runnable!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessage(event: MessageInfo){
    }

    /**
     * True once getInstance has stored any instance, whatever its class.
     */
    override val isInitialized: Boolean
        get() = instance != null

    companion object {
        @Volatile
        private var instance: BaseAgent? = null

        @JvmStatic
        @Synchronized
        fun <T : BaseAgent> getInstance(clazz: Class<T>): T {
            // 检查实例类型
            if (instance != null && instance!!.javaClass == clazz) {
                return instance as T
            } else {
                try {
                    // 通过反射创建子类实例
                    val agent = clazz.newInstance()
                    instance = agent
                    // 注册初始化回调
                    MainActivity.setInitializationCallback(agent)
                } catch (e: Exception) {
                    Log.e("BaseAgent", "创建实例失败: ${e.message}")
                    // 处理反射异常
                    throw RuntimeException("无法创建 ${clazz.simpleName} 实例", e)
                }
            }
            return instance as T
        }
    }
}
