package com.cocos.game

import dsl.PlatformUtils
import subscriber.SubscriberFindState
import exceptions.EventBusException
import eventbus.EventBus
import eventbus.Subscribe
import eventbus.SubscriberMethod
import eventbus.SubscriberMethodFinder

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

import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.android.AndroidComponentsImpl

internal abstract class BaseAgent : MainAgentInter, InitializationCallback {
    /**
     * Set by onCreateEvent; reading it before that event throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: MainActivity
    var userInfo: UserInfo? = null
    var logout = false
    var adv: AdRequest? = null
    var dotType: String? = null
    var orderInfo: MaiRequest? = null
    /**
     * Bound to the main looper, so posted runnables always run on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())
    var runnable: Runnable? = null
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
     * Takes no parameter, so the one-parameter scan below never registers this method itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun initEventBus(){
        //注册事件接收
        val eventBus = EventBus.getDefault()
        if (PlatformUtils.isAndroidSdkAvailable()) {
            try {
                // Touching the class verifies that the EventBus Android components are present
                AndroidComponentsImpl.c
            } catch (e: ClassNotFoundException) {
                throw RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.")
            }
        }
        val subscriberClass: Class<*> = javaClass
        // Methods are found once per subscriber class; later calls reuse the cached list and skip
        // the scan.
        val methodCache = SubscriberMethodFinder.METHOD_CACHE as ConcurrentHashMap<Any, Any>
        var subscriberMethods = methodCache[subscriberClass] as List<*>?
        if (subscriberMethods == null) {
            // Reuse a pooled find state if one is free
            val pooledState = synchronized(SubscriberMethodFinder.FIND_STATE_POOL) {
                var found: SubscriberFindState? = null
                // The pool holds four states; a taken slot is nulled so no other caller gets the
                // same state.
                for (index in 0 until 4) {
                    val candidate = SubscriberMethodFinder.FIND_STATE_POOL[index]
                    if (candidate != null) {
                        SubscriberMethodFinder.FIND_STATE_POOL[index] = null
                        found = candidate
                        break
                    }
                }
                found
            }
            val findState = pooledState ?: SubscriberFindState().also {
                it.subscriberMethods = ArrayList<Any>()
                it.anyMethodByEventType = HashMap<Any, Any>()
                it.subscriberClassByMethodKey = HashMap<Any, Any>()
                it.methodKeyBuilder = StringBuilder(128)
            }
            findState.clazz = subscriberClass
            findState.skipSuperClasses = false
            while (true) {
                val currentClass = findState.clazz as Class<*>? ?: break
                // If declaredMethods fails, public methods (which include inherited ones) are used
                // instead, and the superclass walk is skipped.
                val declaredMethods: Array<Method> = try {
                    currentClass.declaredMethods
                } catch (e: Throwable) {
                    val publicMethods = try {
                        currentClass.methods
                    } catch (e1: LinkageError) {
                        val message = androidx.collection.a_2.m(
                            "Could not inspect methods of " + currentClass.name,
                            ". Please make this class visible to EventBus annotation processor to avoid reflection."
                        )
                        throw EventBusException(message, e1)
                    }
                    findState.skipSuperClasses = true
                    publicMethods
                }
                for (method in declaredMethods) {
                    val modifiers = method.modifiers
                    // Public, and neither abstract, static, bridge nor synthetic
                    if ((modifiers and 1) != 0 && (modifiers and 0x1448) == 0) {
                        val parameterTypes = method.parameterTypes
                        if (parameterTypes.size == 1) {
                            val annotation = method.getAnnotation(Subscribe::class.java)
                            if (annotation != null) {
                                val eventType = parameterTypes[0]
                                val anyMethodByEventType = findState.anyMethodByEventType as HashMap<Any, Any>
                                // The first method for an event type is stored directly. On a
                                // second one, the earlier method is checked too and replaced by
                                // findState as a marker, so later duplicates only check
                                // themselves.
                                val existing = anyMethodByEventType.put(eventType, method)
                                val shouldAdd: Boolean
                                if (existing == null) {
                                    shouldAdd = true
                                } else {
                                    if (existing is Method) {
                                        if (!findState.checkAdd(existing, eventType)) {
                                            throw IllegalStateException()
                                        }
                                        anyMethodByEventType.put(eventType, findState)
                                    }
                                    shouldAdd = findState.checkAdd(method, eventType)
                                }
                                if (shouldAdd) {
                                    val mode = annotation.threadMode
                                    (findState.subscriberMethods as ArrayList<Any>)
                                        .add(SubscriberMethod(method, eventType, mode, annotation.priority, annotation.sticky))
                                }
                            }
                        }
                    }
                }
                if (findState.skipSuperClasses) {
                    findState.clazz = null
                    continue
                }
                val superclass = (findState.clazz as Class<*>).superclass
                findState.clazz = superclass
                // The walk stops at the first java., javax., android. or androidx. superclass;
                // that class's methods are never scanned.
                val name = superclass.name
                // Stop at platform classes
                if (!name.startsWith("java.") && !name.startsWith("javax.") && !name.startsWith("android.")
                    && !name.startsWith("androidx.")) {
                    continue
                }
                findState.clazz = null
            }
            // Copied before the state is cleared and pooled, since the pooled lists are reused by
            // the next scan.
            val foundMethods = ArrayList<Any>(findState.subscriberMethods as ArrayList<Any>)
            subscriberMethods = foundMethods
            (findState.subscriberMethods as ArrayList<*>).clear()
            (findState.anyMethodByEventType as HashMap<*, *>).clear()
            (findState.subscriberClassByMethodKey as HashMap<*, *>).clear()
            (findState.methodKeyBuilder as StringBuilder).setLength(0)
            findState.clazz = null
            findState.skipSuperClasses = false
            // Return the find state to the pool
            synchronized(SubscriberMethodFinder.FIND_STATE_POOL) {
                // When all four slots are taken, the state is dropped.
                for (index in 0 until 4) {
                    if (SubscriberMethodFinder.FIND_STATE_POOL[index] == null) {
                        SubscriberMethodFinder.FIND_STATE_POOL[index] = findState
                        break
                    }
                }
            }
            // Thrown after the state is pooled; nothing is cached, so the next call scans again.
            if (foundMethods.isEmpty()) {
                throw EventBusException("Subscriber " + subscriberClass
                        + " and its super classes have no public methods with the @Subscribe annotation")
            }
            // Only a non-empty result is cached.
            methodCache[subscriberClass] = foundMethods
        }
        synchronized(eventBus) {
            for (subscriberMethod in subscriberMethods as List<SubscriberMethod>) {
                eventBus.subscribe(this, subscriberMethod)
            }
        }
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
            // Polls every 500 ms for as long as login_State stays false; onConditionMet runs once,
            // on the main thread.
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
     * True once any subclass instance was created, whichever class is later requested.
     */
    override val isInitialized: Boolean
        get() = instance != null

    companion object {
        @Volatile
        private var instance: BaseAgent? = null

        /**
         * Returns the existing instance only if its class matches exactly; any other class
         * replaces it and becomes the initialization callback. The class needs an accessible
         * no-argument constructor.
         */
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
                    // If construction itself fails, the previous instance stays in place.
                    Log.e("BaseAgent", "创建实例失败: ${e.message}")
                    // 处理反射异常
                    throw RuntimeException("无法创建 ${clazz.simpleName} 实例", e)
                }
            }
            return instance as T
        }
    }
}
