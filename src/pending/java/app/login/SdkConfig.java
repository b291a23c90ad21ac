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

    public static List actionList;

    public static String app_id = "";
    public static String app_key = "";

    public static String uid = null;
    public static String uname = null;
    public static String token = null;

    public static final String CLIENT_ID = (String) DivViewHelper.getInstance().primary;
    public static final String CHANNEL_ID = (String) DivViewHelper.getInstance().secondary;
    public static final String GAME_ID = (String) DivViewHelper.getInstance().tertiary;
    public static final String SDK_VERSION;
    public static final String serverUrl;
    public static final String APP_VERSION_CODE;
    public static final String APP_VERSION_NAME;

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
    public static final String hw_data;
    public static String real_name = "";
    public static String real_id_code = "";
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

    public static ResultCreateOrderBody orderResultBody = null;
    public static String cacheOrderId = null;
    public static XPayInfo xPayInfo = null;
    public static VkUserInfo vkUserInfo = null;

    public static final String DHB = "";

    public static boolean isInit = false;

    static {
        DivViewHelper.getInstance().getClass();
        DivViewHelper.getInstance().getClass();

        SDK_VERSION = Utils.WKSDK_VERSION;
        serverUrl = (String) DivViewHelper.getInstance().quaternary;

        DivViewHelper.getInstance().getClass();
        String versionCode;
        try {
            versionCode = Utils.getContext().getPackageManager()
                    .getPackageInfo(Utils.getContext().getPackageName(), 0)
                    .versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "";
        }
        APP_VERSION_CODE = versionCode;

        DivViewHelper.getInstance().getClass();
        String versionName;
        try {
            versionName = Utils.getContext().getPackageManager()
                    .getPackageInfo(Utils.getContext().getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        APP_VERSION_NAME = versionName;

        DivViewHelper.getInstance().getClass();
        hw_data = ConfigHolder.config.getString2("AppConfig.hwOaid");
    }
}
