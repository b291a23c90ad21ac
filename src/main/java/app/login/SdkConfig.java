/*
 * Holds process-wide SDK state as mutable static fields that other classes read and write
 * directly, plus a few constants computed once when the class initializes. The static initializer
 * runs after the field initializers above it and fills the remaining finals: sdkVersion from
 * Utils, serverUrl from DivViewHelper, the app's versionCode and versionName from PackageManager,
 * and hwOaid from ConfigHolder. Class initialization therefore needs DivViewHelper.getInstance(),
 * Utils.getContext() and ConfigHolder.config to be usable at first touch. An unchecked exception
 * there makes SdkConfig fail with ExceptionInInitializerError.
 */
package app.login;

import android.content.pm.PackageManager;

import com.elmeza.api.info.VkUserInfo;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.utils.Utils;

import java.util.List;

/**
 * SDK 全局配置和常量
 */
public abstract class SdkConfig {

    /**
     * Left null until assigned, unlike the string fields, which start as empty strings.
     */
    public static List<String> actionList;

    /**
     * Empty strings rather than null, so reads before assignment get "".
     */
    public static String appId = "";
    public static String appKey = "";

    /**
     * Session identity for the signed-in user, empty until something writes it.
     */
    public static String userId = "";
    public static String accountName = "";
    public static String loginToken = "";

    /**
     * The three identifiers are read from DivViewHelper's primary, secondary and tertiary slots
     * and cast to String. The cast throws ClassCastException if a slot holds another type.
     */
    public static final String clientId = (String) DivViewHelper.getInstance().primary;
    public static final String channelId = (String) DivViewHelper.getInstance().secondary;
    public static final String gameId = (String) DivViewHelper.getInstance().tertiary;
    /**
     * These finals have no initializer here. The static block at the end assigns each of them
     * exactly once.
     */
    public static final String sdkVersion;
    public static final String serverUrl;
    public static final String versionCode;
    public static final String versionName;

    /**
     * Role, order, payment and third-party login values start empty, false or 0 and keep whatever
     * was last written. Nothing in this class resets them between sessions.
     */
    public static String jtk = "";
    public static String role_id = "";
    public static String role_name = "";
    public static String server_id = "";
    public static String server_name = "";
    public static boolean isLogin = false;
    public static final String DEFAULT_TAG = "";
    public static String vip_level = "";
    public static String level = "";
    public static String order_id = "";
    public static String order_no = "";
    public static String trade_no = "";
    public static String pid = "";
    public static int state = 0;
    public static int mode = 0;
    public static String pmd_id = "";
    public static String out_trade_no = "";
    public static String pro_id = "";
    public static String product_name = "";
    public static String amount = "";
    public static String price = "";
    public static String sku_id = "";
    public static String extra = "";
    public static String paytype = "";
    public static String notify_url = "";
    public static String callback_url = "";
    public static String time = "";
    public static String pay_status = "";
    public static String str = "";
    public static String type = "";
    /**
     * Set by SwitchLoginPresenter.onLoginResultHandle to whether the login result carried a
     * subscribe action, and overwritten on every such login.
     */
    public static boolean subscribed = false;
    public static String special = "";
    public static String phone = "";
    public static String vcode = "";
    public static String third_email = "";
    public static String third_nick = "";
    public static boolean needBind = false;
    public static String third_head_ico = "";
    public static String third_name = "";
    public static String third_openid = "";
    public static String third_sign = "";
    public static String third_token = "";
    public static String mobile_key = "";
    public static String trackid = "";
    public static String protocal = "";
    public static String uuid = "";
    public static String open_type = "";
    public static String stamp = "";
    public static String share_id = "";
    public static boolean isAutoLogin = true;
    public static boolean need_show = false;
    public static String ip = "";
    public static String gt = "";
    public static String version = "";
    public static String key = "";
    public static String type_id = "";
    public static String email = "";
    public static boolean cancel = false;
    public static String floatBallType = "0";
    public static String floatBallData = "";
    /**
     * Assigned once in the static initializer. The mutable oaid field further down is separate and
     * starts empty.
     */
    public static final String hwOaid;
    public static String real_name = "";
    public static String real_id_code = "";
    /**
     * need_privacy, need_license and show_float start true, like isAutoLogin and no_close; most
     * other flags start false.
     */
    public static boolean need_privacy = true;
    public static boolean need_license = true;
    public static boolean show_float = true;
    public static String info = "";
    public static String refresh_token = "";
    public static String expires_in = "";
    public static String type_name = "";
    public static String openid = "";
    public static String captcha_id = "";
    public static String cp_nick = "";
    public static String m_order_type = "";
    public static String guest_uid = "";
    public static String sdk_username = "";
    public static String captcha_code = "";
    public static String err_msg = "";
    public static String bind_phone = "";
    public static String bind_email = "";
    public static String wechat_code = "";
    public static String qq_code = "";
    public static boolean no_browser = false;
    public static boolean no_close = true;
    public static String ali_code = "";
    public static String google_code = "";
    public static String fb_code = "";

    /**
     * A second group of camelCase fields, independent of the snake_case ones above. For example,
     * assigning roleId does not change role_id.
     */
    public static String accessToken = "";
    public static String accountHint = "";
    public static String accountRemoveUrl = "";
    public static String adViewUrl = "";
    public static String alipayCode = "";
    public static String appleCode = "";
    public static String avatarUrl = "";
    public static String ballPosition = "";
    public static String ballText = "";
    public static String bannerUrl = "";
    public static String baseUrlRegister = "";
    public static String bindEmail = "";
    public static String bindPhone = "";
    public static String bindPhoneUrl = "";
    public static String buttonText = "";
    public static String cancelText = "";
    public static String changePwdUrl = "";
    public static String channelTag = "";
    public static String codeHint = "";
    public static String confirmText = "";
    public static String defaultAreaCode = "";
    public static String deviceId = "";
    public static String errorMessage = "";
    public static String errorText = "";
    public static String extraData = "";
    public static String facebookCode = "";
    public static String facebookPageUrl = "";
    public static String failText = "";
    public static String googleCode = "";
    public static String hintText = "";
    public static String huaweiCode = "";
    public static String iconUrl = "";
    public static String labelText = "";
    public static String lastAction = "";
    public static String miCode = "";
    public static String nickname = "";
    public static String notifyUrl = "";
    public static String oaid = "";
    public static String openId = "";
    public static String oppoCode = "";
    public static String orderId = "";
    public static String passwordHint = "";
    public static String payAmount = "";
    public static String payChannel = "";
    public static String payNotice = "";
    public static String payResult = "";
    public static String placeholderText = "";
    public static String productId = "";
    public static String productName = "";
    public static String realName = "";
    public static String refreshToken = "";
    public static String resetPasswordUrl = "";
    public static String retryText = "";
    public static String roleId = "";
    public static String roleName = "";
    public static String serverId = "";
    public static String serverName = "";
    public static String shareContent = "";
    public static String shareImage = "";
    public static String shareTitle = "";
    public static String shareUrl = "";
    public static String sign = "";
    public static String subscribeUrl = "";
    public static String subtitle = "";
    public static String successText = "";
    public static String ticket = "";
    public static String timestamp = "";
    public static String tipText = "";
    public static String title = "";
    public static String twitterCode = "";
    public static String vivoCode = "";
    public static String warningText = "";
    public static String wechatAppId = "";
    public static String wechatSecret = "";
    public static String wxCode = "";
    public static String xiaomiCode = "";
    /**
     * Every flag in this block starts false, and the two ints that follow start at 0.
     */
    public static boolean accountSwitchPending = false;
    public static boolean autoLogin = false;
    public static boolean debugMode = false;
    public static boolean floatingVisible = false;
    public static boolean fullScreen = false;
    public static boolean hideCloseButton = false;
    public static boolean initialized = false;
    public static boolean loggedIn = false;
    public static boolean mobileRequired = false;
    public static boolean protocolAccepted = false;
    public static boolean showCloseButton = false;
    public static boolean splashEnabled = false;
    public static int loginType = 0;
    public static int payStatus = 0;

    /**
     * Object references default to null, so readers must check before use.
     */
    public static ResultCreateOrderBody createOrderResult = null;
    /**
     * Starts null rather than "", unlike the other strings.
     */
    public static String pendingOrderId = null;
    public static XPayInfo payInfo = null;
    public static VkUserInfo vkUserInfo = null;

    public static final String DHB = "";

    /**
     * Separate from the initialized flag above; each must be set on its own.
     */
    public static boolean isInit = false;

    static {
        DivViewHelper.getInstance().getClass();
        DivViewHelper.getInstance().getClass();

        sdkVersion = Utils.WKSDK_VERSION;
        // Read from DivViewHelper's quaternary slot and cast to String, like the three
        // identifiers.
        serverUrl = (String) DivViewHelper.getInstance().quaternary;

        DivViewHelper.getInstance().getClass();
        // Locals let each final be assigned exactly once, whether the try completes or falls into
        // the catch.
        String appVersionCode;
        try {
            // The int version code becomes its decimal string, so 12 becomes "12". The package
            // looked up is the running app's own.
            appVersionCode = Utils.getContext().getPackageManager()
                    .getPackageInfo(Utils.getContext().getPackageName(), 0)
                    .versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves the value as an empty string instead of failing class
            // initialization.
            e.printStackTrace();
            appVersionCode = "";
        }
        versionCode = appVersionCode;

        DivViewHelper.getInstance().getClass();
        String appVersionName;
        try {
            appVersionName = Utils.getContext().getPackageManager()
                    .getPackageInfo(Utils.getContext().getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Same fallback as versionCode: a lookup failure yields "".
            e.printStackTrace();
            appVersionName = "";
        }
        versionName = appVersionName;

        DivViewHelper.getInstance().getClass();
        // Read from the shared LoginStore at class-initialization time, so later changes to that
        // store never reach this final field.
        hwOaid = ConfigHolder.config.getString2("AppConfig.hwOaid");
    }
}
