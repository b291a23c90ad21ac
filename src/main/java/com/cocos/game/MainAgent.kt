/*
 * Connects game-side EventBus events to the Osxg_SDK channel SDK and to AppLovin MAX rewarded ads.
 * A create event starts both SDKs, and a successful first login stores the SDK user and only then
 * builds and loads the rewarded ad. Login, payment, role-tracking, message and activity lifecycle
 * events arrive as main-thread handlers that call the base class first and then forward to the
 * SDK. The shared flags login_State and logout, together with SDKUser, are set by the login,
 * switch-account and exit callbacks, and logout decides whether a later login event opens the SDK
 * login again or reuses the stored user.
 */
package com.cocos.game

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.os.Handler
import android.text.TextUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.pellalix.channelagent.AdRequest
import com.pellalix.channelagent.BehaviourType
import com.pellalix.channelagent.LoginData
import com.pellalix.channelagent.MaiRequest
import com.pellalix.event.BehaveiousInfo
import com.pellalix.event.CreateEvent
import com.pellalix.event.LifecycleEvent
import com.pellalix.event.LoginEvent
import com.pellalix.event.MessageInfo
import com.pellalix.utils.EmojiLogger
import com.pellalix.utils.GameNotifier
import com.elmeza.api.Osxg_SDK
import com.elmeza.api.info.XPayInfo
import com.elmeza.api.info.XRoleInfo
import com.elmeza.api.info.XUserInfo
import com.elmeza.api.listener.CallBackListener
import org.greenrobot.eventbus.ThreadMode

class MainAgent : BaseAgent(), MaxRewardedAdListener{


    /**
     * Login starts only inside init's success callback, and a failed init does nothing, so no user
     * is stored and no rewarded ad is created. A failed login sets logout, so the next LoginEvent
     * retries the SDK login instead of answering with an empty user.
     */
    private fun initSdk(){
        Osxg_SDK.init("YOUR_OSXG_APP_KEY", activity, object : CallBackListener<String> {
            override fun onSuccess(s: String?) {
                Osxg_SDK.login(activity, object : CallBackListener<XUserInfo> {
                    override fun onSuccess(userInfo: XUserInfo) {
                        login_State = true
                        this@MainAgent.SDKUser = userInfo
                        // Within this class the rewarded ad is built only here, which is why
                        // Advert checks isInitialized before using it.
                        createRewardedAd()
                    }

                    override fun onFail(failMsg: String) {
                        login_State = false
                        logout = true
                    }

                })


            }

            override fun onFail(failMsg: String) {

            }

        })

        // Switching account clears the user and tells the game it has logged out; setting logout
        // makes the next LoginEvent call Osxg_SDK.login again.
        Osxg_SDK.setSwitchAccountListener {
            login_State = false
            GameNotifier.onLogOut()
            SDKUser = null
            logout = true
        }
    }

    /**
     * Filled by either login path and cleared by switch-account and exit; onLoginEvent reads it
     * when logout is false.
     */
    private var SDKUser: XUserInfo? = null // SDK用户信息

    /**
     * Left uninitialised until a successful login; the ad callbacks below touch it without a check
     * because they only fire after loadAd was called on it.
     */
    private lateinit var rewardedAd: MaxRewardedAd

    /**
     * The completion callback is empty, so nothing waits for AppLovin to finish, and ad loading is
     * driven only by login timing.
     */
    private fun initAppLovinSdkMaxConfig(){

        val initAppLovinSdkConfiguration = AppLovinSdkInitializationConfiguration
                .builder("YOUR_APPLOVIN_SDK_KEY")
                .setMediationProvider("max")
                .build()


        AppLovinSdk.getInstance(activity)
                .initialize(initAppLovinSdkConfiguration)  {
                }
    }

 
 

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Advert(event: AdRequest) {
        super.Advert(event)

        // When no ad is ready, the request is dropped and the game gets no callback.
        if(::rewardedAd.isInitialized && rewardedAd.isReady){
            rewardedAd.showAd() //显示广告
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Mai(event: MaiRequest) {
        super.Mai(event)


        // orderInfo and userInfo are read from the base class after super.Mai; only orderInfo is
        // checked here, and the setUid line below requires userInfo to be non-null, while the role
        // fields fall back to empty strings.
        if(orderInfo != null) {

            val payInfo = XPayInfo() // 初始化支付信息
            payInfo.setItemId(orderInfo!!.productId) // 物品ID
            payInfo.setItem(orderInfo!!.productName)// 物品名称
            payInfo.setRoleId(userInfo?.roleId?.toString() ?: "")// 角色ID
            payInfo.setRoleName(userInfo?.roleName)// 角色名称
            payInfo.setRoleLevel(userInfo?.level?.toString() ?: "")// 角色等级
            payInfo.setServerId(userInfo?.serverId?.toString() ?: "")// 服务器ID
            payInfo.setServerName(userInfo?.serverName)// 服务器名称
            payInfo.setOrderAmount(orderInfo!!.moneyAmount.toString())// 订单金额
            // The same order id is sent as both the bill number and the extra info.
            payInfo.setCpBillNo(orderInfo!!.orderId)// 渠道订单号
            payInfo.setExtraInfo(orderInfo!!.orderId) // 附加信息
            payInfo.setUid(userInfo!!.userId) // 市场用户Id

            Osxg_SDK.pay(activity, payInfo, object : CallBackListener<String> {
                override fun onSuccess(s: String?) {
                    // Only success is reported to the game, as maiCheck(3); a failed payment
                    // produces no game callback.
                    GameNotifier.maiCheck(3)
                }

                override fun onFail(failMsg: String) {

                }

            })
        }else{
            EmojiLogger.failure("支付失败: orderInfo 为空")
        }


    }


     @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onCreateEvent(event: CreateEvent) {
        super.onCreateEvent(event)
        // The SDK loading view is turned off before init; both SDKs are then started in turn
        // without either waiting for the other.
        Osxg_SDK.isShowSdkLoading(false);
         //初始化sdk
        initSdk()
        initAppLovinSdkMaxConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLifecycleEvent(event: LifecycleEvent) {
        super.onLifecycleEvent(event)
        when (event.currentState) {
            // This state uses the activity carried by the event, which must be non-null, while the
            // others use the inherited activity.
            LifecycleEvent.State.ONCREATED -> Osxg_SDK.onCreate(event.activity!!, event.bundle)
            LifecycleEvent.State.ONDESTROY -> {
                // 卸载 eventBus
                EventBus.getDefault().unregister(this)
                // 移除计时器
                runnable?.let(handler::removeCallbacks)
                // Unregistering and removing the pending runnable first stop further events and
                // timer callbacks from reaching this instance before the SDK is torn down.
                Osxg_SDK.onDestroy(activity)
            }

            LifecycleEvent.State.ONSTART -> Osxg_SDK.onStart(activity)
            LifecycleEvent.State.ONRESUME -> Osxg_SDK.onResume(activity)
            LifecycleEvent.State.ONPAUSE -> Osxg_SDK.onPause(activity)
            LifecycleEvent.State.ONSTOP -> Osxg_SDK.onStop(activity)
            LifecycleEvent.State.ONRESTART -> Osxg_SDK.onRestart(activity)
            LifecycleEvent.State.LOGOUT -> Osxg_SDK.logout(activity)
            LifecycleEvent.State.ONACTIVITYRESULT -> Osxg_SDK.onActivityResult(activity, event.requestCode,  event.resultCode,  event.data)
            LifecycleEvent.State.ONNEWINTENT -> {
                // The intent is forwarded only when the event carries data.
                event.data?.let { Osxg_SDK.onNewIntent(activity, it) }
                return
            }

            // Key-down hands exit to the SDK; its callback resets the login state like
            // switch-account does, but without calling GameNotifier.onLogOut.
            LifecycleEvent.State.ONKEYDOWN -> Osxg_SDK.exit(activity) {
                SDKUser = null
                logout = true
                login_State = false
            }


            // These states are accepted but not forwarded to the SDK.
            LifecycleEvent.State.ATTACHBASECONTEXT -> {}

            LifecycleEvent.State.ONCONFIGURATIONCHANGED ->  Osxg_SDK.onConfigurationChanged(activity,event.config)

            LifecycleEvent.State.ONREQUESTPERMISSIONSRESULT -> Osxg_SDK.onRequestPermissionsResult(event.requestCode, event.permissions, event.grantResults)
            LifecycleEvent.State.ONSAVEINSTANCESTATE ->{}
            LifecycleEvent.State.ONRESTOREINSTANCESTATE ->{}
            LifecycleEvent.State.ONLOWMEMORY ->{}

            LifecycleEvent.State.ONBACKPRESSED -> {}

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onDotEvent(event: BehaveiousInfo) {
        super.onDotEvent(event)
        val type = event.type
        EmojiLogger.success(type)
        // CreatRole goes to createRoleInfo, LevelUp to commitRoleInfo and RoleLogin to enterGame,
        // all built from userInfo; nothing is sent when userInfo is null.
        if (type == BehaviourType.RoleLogin || type == BehaviourType.CreatRole || type == BehaviourType.LevelUp) {
            if (userInfo != null) {
                val roleInfo = XRoleInfo()
                roleInfo.uid = userInfo!!.userId
                roleInfo.gameServerId = userInfo!!.serverId.toString()
                roleInfo.gameServerName = userInfo!!.serverName
                roleInfo.roleLev = userInfo!!.level.toString()
                roleInfo.roleName = userInfo!!.roleName
                roleInfo.roleId = userInfo!!.roleId.toString()
                if (type == BehaviourType.CreatRole) {
                    Osxg_SDK.createRoleInfo(roleInfo)
                } else if (type == BehaviourType.LevelUp) {
                    Osxg_SDK.commitRoleInfo(roleInfo)
                } else if (type == BehaviourType.RoleLogin) {
                    Osxg_SDK.enterGame(roleInfo)
                }
            }
        }
        if (type == BehaviourType.EnterServer) {
            if (userInfo != null) {
                Osxg_SDK.selectServer(
                    userInfo!!.serverId.toString(), userInfo!!.serverName,
                    userInfo!!.userId
                )
            }
        }
        // Any non-empty type, including those above, also logs every param entry, passing the
        // value before the key: k="level", v="5" becomes logEvent(null, null, "5", "level", null).
        if (!TextUtils.isEmpty(type)) {
            for (dto in event.param) {
                Osxg_SDK.logEvent(null, null, dto.v, dto.k, null)
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLoginEvent(event: LoginEvent) {
        super.onLoginEvent(event)

        // A set logout flag means there is no usable SDK session, so a fresh login is run and its
        // uid and token go to the game. A failure leaves logout set, so the next event retries.
        if (logout) {
            Osxg_SDK.login(activity, object : CallBackListener<XUserInfo> {
                override fun onSuccess(user: XUserInfo) {
                    val loginData = LoginData()
                    loginData.SetUid(user.uid)
                    loginData.SetAccountId(user.uid)
                    loginData.SetToken(user.token)
                    GameNotifier.loginCallback(loginData)
                    this@MainAgent.login_State = true
                    this@MainAgent.SDKUser = user
                    EmojiLogger.success("登录成功")
                    this@MainAgent.logout = false
                }

                override fun onFail(failMsg: String) {
                    this@MainAgent.login_State = false
                }

            })
            return
        } else {
            // Otherwise the stored SDKUser is reused; if it is null, for example because init
            // failed, the game receives an empty LoginData.
            onLoginEvent {
                val loginData = LoginData()
                if (SDKUser != null) {
                    loginData.SetUid(SDKUser!!.uid)
                    loginData.SetAccountId(SDKUser!!.uid)
                    loginData.SetToken(SDKUser!!.token)
                }
                GameNotifier.loginCallback(loginData)
            }
        }//登录触发
    }
    // 创建广告加载器
    fun createRewardedAd() {

        // Each call fetches the instance for this ad unit, registers this agent as listener and
        // starts a load.
        rewardedAd = MaxRewardedAd.getInstance( "YOUR_AD_UNIT_ID" )
        rewardedAd.setListener( this )
        rewardedAd.loadAd()
    }
    // 广告是否点击
    override fun onAdClicked(ad: MaxAd ) {}

    // 广告展示失败
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError ) {
        // Reloading after a failed display or a close keeps an ad ready for the next Advert
        // request.
        rewardedAd.loadAd()
    }
    // 广告展示
    override fun onAdDisplayed(ad: MaxAd ) {}

    // 广告关闭
    override fun onAdHidden(ad: MaxAd ) {
        rewardedAd.loadAd()
    }

    // 广告加载成功
    override fun onAdLoaded(ad: MaxAd ) {}

    // 广告加载失败
    override fun onAdLoadFailed(adUnitId: String, error: MaxError ) {
        // Retries after 500 ms on the current thread's looper, with no limit on repeated failures.
        Handler().postDelayed({
            rewardedAd.loadAd()
        }, 500)
    }

    // 广告奖励
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward ) {
        // The reward is reported with the base class's adv value.
        GameNotifier.advertSuccess(adv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessage(event: MessageInfo) {
        super.onMessage(event)
        val msg = event.type
        EmojiLogger.success(event.type.toString() + "")
        // "FBFollow" opens the Facebook page, and "bindNumber" passes event.msg to mobileBind,
        // whose result is only logged; other types are ignored.
        if (msg == "FBFollow") {
            Osxg_SDK.facebookPage(activity)
        } else if (msg == "bindNumber") {
            Osxg_SDK.mobileBind(activity, event.msg, object : CallBackListener<String> {
                override fun onSuccess(s: String?) {
                    EmojiLogger.success(s.toString())
                }

                override fun onFail(failMsg: String) {
                    EmojiLogger.failure(failMsg)
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): MainAgent {
            // The single instance is obtained from BaseAgent.getInstance, keyed by this class.
            return BaseAgent.getInstance(MainAgent::class.java)
        }
    }
}
