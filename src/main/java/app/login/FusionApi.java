package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.elmeza.api.info.XAdsInfo;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.info.XRoleInfo;
import com.elmeza.sdk.net.req.ReqInit.ReqInitExtend;

import java.util.Map;

/**
 * Each method takes the activity or context it acts on, so one implementation can be driven from
 * any screen.
 */
public interface FusionApi {
    /**
     * 接入方法放在这里
     * @param context
     */
    void fusionInit(Context context);

    /**
     * 带回调的登录
     * @param activity
     * @param isRegister
     * @param editRegister
     * @param isVisitor
     */
    void fusionLogin(Activity activity, boolean isRegister, boolean editRegister, boolean isVisitor);

    /**
     * 获取device_id区分用户
     * @return
     */
    ReqInitExtend fusionGetInitDeviceExtend();

    /**
     * app生命周期方法
     * @param activity
     */
    void fusionOnCreate(Activity activity, Bundle savedInstanceState);
    /**
     * These mirror the Activity callbacks of the same name and should be called from the matching
     * callback of the host activity.
     */
    void fusionOnResume(Activity activity);
    void fusionOnPause(Activity activity);
    void fusionOnStop(Activity activity);
    void fusionOnStart(Activity activity);
    void fusionOnDestroy(Activity activity);
    void fusionOnNewIntent(Activity activity, Intent intent);
    /**
     * requestCode, resultCode and data are passed on as received by Activity.onActivityResult.
     */
    void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 是否需要显示退出界面
     * @return
     */
    public boolean fusionExitGame(Activity activity);

    /**
     * 初始化后上报的数据
     * @param user_id
     * @param channel_id
     * @param sdk_version
     * @param rl
     * @param ver_code
     * @param ver_name
     * @param app_key
     * @param user_name
     */
    void fusionReport(String user_id, String channel_id, String sdk_version, String rl, String ver_code, String ver_name, String app_key,
                      String user_name);

    /**
     * The server is passed separately from the role info.
     */
    void fusionReportRoleInfo(XRoleInfo xRoleInfo, final String server);

    void fusionIdReport(String id);

    /**
     * 获取身份证实名状态   CPC
     *
     * @return
     */
    boolean fusionIsCpl();

    /**
     * 统计登录状态
     */
    void fusionReportCpLogin();

    /**
     *  应用宝内购功能
     * @param activity
     * @param channel
     * @param info
     */
    void fusionColt(Activity activity, String channel, XPayInfo info);

    /**
     * Takes only the user id; nothing is returned, so any result has to come back through another
     * path.
     */
    void fusionQueryHistory(String user_id);

    void fusionLogout(Activity activity);

    void fusionBind(Activity activity);

    /**
     * 关注页面
     * @param activity
     * @param url
     */
    void fusionFocusOnPage(final Activity activity, final String url);

    /**
     * 检测用户是否通过FB登陆，如果登陆了上报国内渠道
     */
    void fusionCheckFbLogin();

    /**
     * 只在 FACEBOOK行使
     * @param activity
     */
    void fusionFacebookSystemShare(final Activity activity, final String url, final String des);

    /**
     * 只在 FACEBOOK行使
     * @param activity
     */
    void fusionFacebookSendSms(final Activity activity, final String url, final String des);
    void fusionFacebookInvite(final Activity activity, final String txt);
    void fusionGetGoogleInstallReferrer();
    /**
     * 显示广告
     * @param activity
     * @param container
     * @param type
     */
    void fusionShowAds(final Activity activity, final ViewGroup container, final XAdsInfo.AdsType type, Map<String, Object> extra);
    void fusionShowLinkFacebook(final Activity activity, String appid, String url, String des);
    /**
     * Both getters return plain strings; callers should allow for an empty or null id.
     */
    String fusionGetAdjustAdid();
    String fusionGetAppsflyerUid();
    void fusionSetAdjustLog(boolean isEnabled);
    void fusionUrlResolveToClick(String url);

    void fusionShowRuStReview(Activity activity);
}
