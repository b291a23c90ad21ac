/*
 * Runs the SDK start-up handshake with the server and manages the floating center ball. start
 * checks that an app id and key are set, then requestInit sends a gzip-compressed, signed init
 * request and retries failures. A "redirect" reply stores a new URL and sends the same request
 * again through requestRedirectInit. An "ok" reply goes to processInitResult, which validates
 * local config, copies server values into the static SdkConfig fields and persisted settings, runs
 * server actions and, unless an action holds it back, calls applyInitConfig and reports success
 * through Osxg_Middle.sInitCallbackListener. onActivityResume is called for each resumed activity
 * to attach overlays and show or hide the ball.
 */
package com.elmeza.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.google.gson.Gson;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.result.ResultInit.ResultInitActions;
import com.elmeza.sdk.net.result.ResultInit.ResultInitApiList;
import com.elmeza.sdk.net.result.ResultInit.ResultInitBody;
import com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinLogin;
import com.elmeza.sdk.net.result.ResultInit.ResultInitExtraParams;
import com.elmeza.sdk.subscribe.Marquee.MarqueeFrameView;
import com.elmeza.sdk.subscribe.MqttPopup.PopupFrameView;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.elmeza.sdk.user.login.LoginViewDialogFrame;
import com.elmeza.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.login.CenterSidebarController;
import app.login.HttpClient;
import app.login.SdkRequestFactory;
import app.login.ActivityHolder;
import app.login.ConfigHolder;
import app.login.ToastUtil;
import app.login.ResponseObserver;
import app.login.LoginStore;
import app.login.SdkUtils;
import app.login.SdkConfig;

/**
 * Process-wide singleton; its instance fields are shared by the request observers, the dialogs and
 * the activity callbacks, so every caller sees the same retry counter and activity lists.
 */
public class InitUtil {

    /**
     * Parent for the exit and update dialogs. start sets it, and the dialog methods fall back to
     * Osxg_Middle.mainActivity when it is still null.
     */
    private Activity activity;
    /**
     * volatile is required by the double-checked locking in getInstance, so that another thread
     * never sees a reference to a half-built instance.
     */
    private static volatile InitUtil instance = null;
    /**
     * Static switch read in onActivityResume; when false the ball is never shown from there,
     * though it can still be hidden.
     */
    public static boolean showCenterBallEnabled = true;
    /**
     * One counter shared by the requestInit and requestRedirectInit observers. It is reset to 0
     * only when a request gives up, not after a successful reply.
     */
    private int retryCount = 0;
    /**
     * Retry limit, compared with > in requestInit and with >= in requestRedirectInit, so the two
     * paths allow different numbers of attempts.
     */
    private int maxRetryCount = 5;
    private boolean initFlag = false;
    /**
     * SDK screens that always hide the ball, even when the host manifest declares them.
     */
    private List skipActivityNames;
    /**
     * Activity class names declared in the host app's manifest, rebuilt by loadActivityNames.
     */
    private List activityNames;

    /**
     * Double-checked locking: the unsynchronized check avoids the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static InitUtil getInstance() {
        if (instance == null) {
            synchronized (InitUtil.class) {
                if (instance == null) {
                    instance = new InitUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Every failure path funnels through here. The listener must already be set on Osxg_Middle,
     * because a null static field here throws NullPointerException.
     */
    private void notifyInitFailure(String message) {
        Osxg_Middle.sInitCallbackListener.onFail(message);
    }

    /**
     * Blocks the game when the server sends a "close" action. The dialog is titled with the
     * server's message, cannot be cancelled and has one button, which reports init failure, not
     * success, to the host. With no activity to show it on, the process is killed instead.
     */
    private void showExitDialog(String actionMsg) {
        if (activity == null) {
            activity = Osxg_Middle.mainActivity;
        }

        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(actionMsg)
                    .setCancelable(false)
                    .setPositiveButton(Utils.getIdentifier("wy_confirm_exit", "string"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The failure message passed to the host is the same string
                                    // resource used as the button label.
                                    notifyInitFailure(Utils.getString(Utils.getIdentifier("wy_confirm_exit", "string")));
                                }
                            });
            builder.create().show();
        } else {
            // Without any activity the dialog cannot be shown, so the process ends instead of
            // leaving init unresolved.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Shows the server's update prompt. When force is true there is only a confirm button: it
     * opens the store and reports failure, and the dialog is never dismissed, so the game stays
     * blocked. Otherwise both buttons dismiss the dialog and report success, and confirm also
     * opens the store first.
     */
    private void showUpdateDialog(String updateUrl, String updateMsg, boolean force) {
        if (activity == null) {
            activity = Osxg_Middle.mainActivity;
        }

        if (activity != null) {
            if (force) {
                // Forced variant: a cancel answer does nothing and no cancel text is set, so the
                // user can only proceed to the store.
                CommonDialog dialog = new CommonDialog(activity, false, Utils.getIdentifier("wy_my_dialog", "style"), updateMsg, new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            openStoreUrl(updateUrl);
                            notifyInitFailure(Utils.getString(Utils.getIdentifier("wy_update", "string")));
                        }
                    }
                });
                dialog.setSureText(Utils.getString(Utils.getIdentifier("wy_update", "string"))).setTitleText(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string"))).show();
            } else {
                // Optional variant: processInitResult withholds its own success callback while
                // SdkConfig.twitterCode holds the update target, so success is reported here after
                // the user answers.
                CommonDialog dialog = new CommonDialog(activity, false, Utils.getIdentifier("wy_my_dialog", "style"), updateMsg, new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            openStoreUrl(updateUrl);
                        }
                        // Clearing the update target marks the prompt as handled before success is
                        // reported.
                        SdkConfig.twitterCode = "";
                        //通知商户初始化成功
                        notifyInitSuccess();
                        dialog.dismiss();
                    }
                });
                dialog.setSureText(Utils.getString(Utils.getIdentifier("wy_update", "string"))).setCancelText(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string"))).setTitleText(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string"))).show();
            }
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * The success message is the localized "wy_init_success" string.
     */
    private void notifyInitSuccess() {
        Osxg_Middle.sInitCallbackListener.onSuccess(Utils.getString(Utils.getIdentifier("wy_init_success", "string")));
    }

    /**
     * Entry point. It records the activity and builds the activity lists before checking
     * credentials. When appId or appKey is empty it only shows a toast and logs, and no listener
     * callback fires, so the host never gets a success or failure.
     */
    public void start(Activity a) {
        activity = a;
        loadActivityNames();
        if (TextUtils.isEmpty(SdkConfig.appId) || TextUtils.isEmpty(SdkConfig.appKey)) {
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_init_parameter_error", "string")));
            SdkUtils.logError(Utils.getString(Utils.getIdentifier("wy_init_parameter_error", "string")));
        } else {
            requestInit();
        }
    }

    /**
     * Sends the first init request. Replies and errors are delivered on the main thread, so the
     * observer can show dialogs and create a Handler directly.
     */
    private void requestInit() {
        HttpClient httpClient = HttpClient.getInstance();
        String requestJson = SdkRequestFactory.getInstance().buildInitRequest();
        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            // Retry rule, traced from a count of 0: errors one to five each schedule a retry, and
            // the sixth error passes the > check, reports failure and resets the count, giving six
            // attempts in all.
            @Override
            public void onError(Throwable e) {
                retryCount++;
                if (retryCount > maxRetryCount) {
                    super.onError(e);
                    notifyInitFailure(Utils.getString(Utils.getIdentifier("wy_client_server_error", "string")) + ",msg:" + e);
                    SdkUtils.logLong("Init onError: 回调初始化失败:" + e);
                    retryCount = 0;
                } else {
                    // The Handler binds to the current looper, which is the main one here because
                    // of observeOn. The retry waits one second and rebuilds the request JSON on
                    // each attempt.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SdkUtils.logLong("Init onError:重试" + retryCount + "次，" + e);
                            requestInit();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onNext(ResponseBody value) {
                super.onNext(value);
                // Any exception from parsing or from processInitResult, including a null status,
                // is caught below and reported as failure with the exception text.
                try {
                    ResultInitBody resultInitBody = getBody(ResultInitBody.class);
                    if (resultInitBody != null) {
                        // Only "ok" and "redirect" are handled specially. Any other status reports
                        // the server's errmsg as the failure.
                        if (resultInitBody.getStatus().equals("ok")) {
                            processInitResult(resultInitBody);
                        } else if (resultInitBody.getStatus().equals("redirect")) {
                            if (resultInitBody.getUrl() != null) {
                                // The redirect URL is kept in SdkConfig.shareTitle and persisted
                                // under "wyRedirectUrl" before requestRedirectInit runs, because
                                // that method looks the URL up through this key and field.
                                SdkConfig.shareTitle = resultInitBody.getUrl();
                                saveSetting("wyRedirectUrl", SdkConfig.shareTitle);
                                requestRedirectInit();
                            } else {
                                SdkUtils.logLong(Utils.getString(Utils.getIdentifier("wy_init_fail", "string")) + ",msg:resultInitBody.getUrl() is null");
                                notifyInitFailure(Utils.getString(Utils.getIdentifier("wy_init_fail", "string")) + ",msg:resultInitBody.getUrl() is null");
                            }
                        } else {
                            SdkUtils.logLong(resultInitBody.getErrmsg());
                            notifyInitFailure(resultInitBody.getErrmsg());
                        }
                    } else {
                        notifyInitFailure(Utils.getString(Utils.getIdentifier("wy_init_fail", "string")) + ",msg:resultInitBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkUtils.logLong("Exception: 回调初始化失败:" + e);
                    notifyInitFailure("" + e);
                }
            }

        };
        // The signature is computed over the compressed bytes, which are the exact bytes sent, so
        // any change to the compression step has to keep the two in step.
        byte[] requestBytes = SdkUtils.gzipCompress(requestJson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBytes);
        httpClient.apiService.init(SdkUtils.signHash(requestBytes), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Repeats the init request against the redirect URL. Unlike requestInit it retries at once,
     * with no delay, and it counts with >=.
     */
    private void requestRedirectInit() {
        HttpClient httpClient = HttpClient.getInstance();
        String requestJson = SdkRequestFactory.getInstance().buildInitRequest();
        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                // Retry rule, traced from a count of 0: errors one to four retry at once, and the
                // fifth reaches the limit, reports failure and resets the count. Earlier
                // requestInit failures already in the shared counter shorten this run.
                super.onError(e);
                retryCount++;
                SdkUtils.logLong("redirectInit onError:重试" + retryCount + "次，" + e);
                if (retryCount >= maxRetryCount) {
                    notifyInitFailure(Utils.getString(Utils.getIdentifier("wy_client_server_error", "string")) + ",msg:" + e);
                    SdkUtils.logLong("redirectInit onError: 回调初始化失败:" + e);
                    retryCount = 0;
                } else {
                    requestRedirectInit();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onNext(ResponseBody value) {
                super.onNext(value);
                try {
                    ResultInitBody resultInitBody = getBody(ResultInitBody.class);
                    if (resultInitBody != null) {
                        // An "ok" reply here follows the same processing as a direct init.
                        if (resultInitBody.getStatus().equals("ok")) {
                            processInitResult(resultInitBody);
                        } else if (resultInitBody.getStatus().equals("redirect")) {
                            // A second redirect only updates the in-memory URL. Nothing is
                            // persisted or re-requested and no callback fires, so init is left
                            // pending.
                            SdkConfig.shareTitle = resultInitBody.getUrl();
                        } else {
                            SdkUtils.logLong(resultInitBody.getErrmsg());
                            notifyInitFailure(resultInitBody.getErrmsg());
                        }
                    } else {
                        notifyInitFailure(Utils.getString(Utils.getIdentifier("wy_init_fail", "string")) + ",msg:resultInitBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkUtils.logLong("Exception: 回调初始化失败:" + e);
                    notifyInitFailure("" + e);
                }
            }
        };
        // The target comes from HttpClient.resolveUrl with the persisted key and the in-memory
        // URL. The request is built before this check.
        String redirectUrl = HttpClient.resolveUrl("wyRedirectUrl", SdkConfig.shareTitle);
        byte[] requestBytes = SdkUtils.gzipCompress(requestJson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBytes);
        if (!TextUtils.isEmpty(redirectUrl)) {
            httpClient.apiService.redirectInit(redirectUrl, SdkUtils.signHash(requestBytes), requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            // With no redirect URL only a short toast appears, and the init listener is not
            // called.
            ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_init_parameter_error", "string")));
        }
    }

    /**
     * Rebuilds both lists on every call, so the manifest list always reflects the installed
     * package. If the package lookup throws NameNotFoundException the manifest list stays empty,
     * and every resumed activity then counts as undeclared.
     */
    private void loadActivityNames() {
        activityNames = new ArrayList();
        try {
            PackageInfo packageInfo = Utils.getContext().getPackageManager().getPackageInfo(
                    Utils.getContext().getPackageName(),
                    PackageManager.GET_ACTIVITIES);

            // The loop variable shadows the activity field. Only class names are kept.
            for (ActivityInfo activity : packageInfo.activities) {
                activityNames.add(activity.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        skipActivityNames = new ArrayList();
        skipActivityNames.add(LoginViewDialogFrame.class.getName());
        skipActivityNames.add(UserCenterSidebarFrameLayout.class.getName());
    }

    /**
     * Called for each resumed activity. The ball is shown first and then hidden if the class is
     * missing from the manifest list or is on the skip list. For example, a resumed
     * LoginViewDialogFrame that the manifest declares passes the first check but is hidden by the
     * skip list.
     */
    public void onActivityResume(Activity activity) {
        loadActivityNames();
        if (showCenterBallEnabled) {
            Osxg_Middle.showCenterBall();
        }
        String resumedClassName = activity.getClass().getName();
        // Both holders get the resumed activity so later SDK UI is attached to the current screen.
        CenterSidebarController.getInstance().activity = activity;
        ActivityHolder.getInstance().activity = activity;

        // Marquee and popup overlays move to each newly resumed activity.
        MarqueeFrameView.get().attach(activity);
        PopupFrameView.get().attach(activity);

        // Activities not declared by the host app hide the ball
        boolean declared = false;
        // Raw lists are cast to List<String>. That holds because only class name strings are ever
        // added.
        for (String className : (List<String>) activityNames) {
            if (resumedClassName.equals(className)) {
                declared = true;
                break;
            }
        }
        if (!declared) {
            Osxg_Middle.hideCenterBall();
        }
        for (String skipClassName : (List<String>) skipActivityNames) {
            if (resumedClassName.equals(skipClassName)) {
                Osxg_Middle.hideCenterBall();
                break;
            }
        }
    }

    /**
     * Hides the ball while the app is not in the foreground and leaves it unchanged otherwise.
     */
    public void hideBallIfBackground() {
        if (!Utils.isAppForeground()) {
            Osxg_Middle.hideCenterBall();
        }
    }

    /**
     * Handles an "ok" reply. The config checks run first, then the secret check, and each failure
     * returns early with a failure callback, so nothing is applied. Server actions then decide
     * through parseFlag whether config is applied and success reported.
     */
    private void processInitResult(ResultInitBody body) {
        boolean parseFlag = false;

        // The log marks this as default parameters: appId or appKey still match the
        // "wy_config_default_value" resource.
        if (StringResources.matches("wy_config_default_value", "string", SdkConfig.appId) || StringResources.matches("wy_config_default_value", "string", SdkConfig.appKey)) {
            SdkUtils.logLong("初始化失败，初始化传入参数为默认参数，请检查");
            notifyInitFailure(Utils.getString(Utils.getIdentifier("wy_init_fail_check_parameter", "string")));
            return;
        }

        // The same check for the channel, game, client and SDK version values from the config
        // file.
        if (StringResources.matches("wy_config_default_value", "string", SdkConfig.channelId) || StringResources.matches("wy_config_default_value", "string", SdkConfig.gameId) || StringResources.matches("wy_config_default_value", "string", SdkConfig.clientId)
                || StringResources.matches("wy_config_default_value", "string", SdkConfig.sdkVersion)) {
            SdkUtils.logLong("初始化失败，配置文件参数为默认参数，请检查");
            notifyInitFailure(Utils.getString(Utils.getIdentifier("wy_init_fail_check_config_parameter", "string")));
            return;
        }

        String sdkVersionName = SdkConfig.sdkVersion;
        // SdkConfig.sdkVersion must equal SdkConfig.serverUrl exactly. Any difference stops init
        // with the version error.
        if (!sdkVersionName.equals(SdkConfig.serverUrl)) {
            SdkUtils.logLong("初始化失败，sdk版本号配置错误，请检查");
            notifyInitFailure(Utils.getString(Utils.getIdentifier("wy_init_fail_check_config_version_parameter", "string")));
            return;
        }

        // Each extra parameter is copied into its SdkConfig field only when present, so values the
        // server leaves out keep what they held before.
        if (body.getExtra_params() != null) {
            ResultInitExtraParams resultInitExtraParams = body.getExtra_params();
            if (resultInitExtraParams.getAdjustAppToken() != null) {
                SdkConfig.iconUrl = resultInitExtraParams.getAdjustAppToken();
            }
            if (resultInitExtraParams.getAdjustSecret() != null) {
                SdkConfig.buttonText = resultInitExtraParams.getAdjustSecret();
            }
            if (resultInitExtraParams.getAdjustRegister() != null) {
                SdkConfig.cancelText = resultInitExtraParams.getAdjustRegister();
            }
            if (resultInitExtraParams.getAdjustCreateRole() != null) {
                resultInitExtraParams.getAdjustCreateRole();
            }
            if (resultInitExtraParams.getAdjustSignIn() != null) {
                resultInitExtraParams.getAdjustSignIn();
            }
            if (resultInitExtraParams.getAdjustLogin() != null) {
                SdkConfig.confirmText = resultInitExtraParams.getAdjustLogin();
            }
            if (resultInitExtraParams.getAdjustClickPay() != null) {
                SdkConfig.tipText = resultInitExtraParams.getAdjustClickPay();
            }
            if (resultInitExtraParams.getAdjustPay() != null) {
                SdkConfig.warningText = resultInitExtraParams.getAdjustPay();
            }
            if (resultInitExtraParams.getAdjustLv5() != null) {
                resultInitExtraParams.getAdjustLv5();
            }
            if (resultInitExtraParams.getAdjustLv60() != null) {
                resultInitExtraParams.getAdjustLv60();
            }
            if (resultInitExtraParams.getAdjustLv95() != null) {
                resultInitExtraParams.getAdjustLv95();
            }
            if (resultInitExtraParams.getAdjustLv100() != null) {
                resultInitExtraParams.getAdjustLv100();
            }
            if (resultInitExtraParams.getAdjustLv200() != null) {
                resultInitExtraParams.getAdjustLv200();
            }
            if (resultInitExtraParams.getAdjustLv300() != null) {
                resultInitExtraParams.getAdjustLv300();
            }
            if (resultInitExtraParams.getAdjustLv400() != null) {
                resultInitExtraParams.getAdjustLv400();
            }
            if (resultInitExtraParams.getAdjustLv500() != null) {
                resultInitExtraParams.getAdjustLv500();
            }
            if (resultInitExtraParams.getAdjustLv500() != null) {
                resultInitExtraParams.getAdjustLv500();
            }
            if (resultInitExtraParams.getAdjustAdClick() != null) {
                SdkConfig.hintText = resultInitExtraParams.getAdjustAdClick();
            }
            if (resultInitExtraParams.getAdjustAdImpression() != null) {
                SdkConfig.labelText = resultInitExtraParams.getAdjustAdImpression();
            }
            if (resultInitExtraParams.getFbAdsPlaceMentId() != null) {
                resultInitExtraParams.getFbAdsPlaceMentId();
            }
            if (resultInitExtraParams.getFbGamingPm() != null) {
                SdkConfig.actionList = resultInitExtraParams.getFbGamingPm();
            }
            if (resultInitExtraParams.getAfDevKey() != null) {
                resultInitExtraParams.getAfDevKey();
            }
            if (resultInitExtraParams.getAfPay() != null) {
                SdkConfig.title = resultInitExtraParams.getAfPay();
            }
            if (resultInitExtraParams.getFirePay() != null) {
                SdkConfig.subtitle = resultInitExtraParams.getFirePay();
            }
            if (resultInitExtraParams.getFbPay() != null) {
                SdkConfig.bannerUrl = resultInitExtraParams.getFbPay();
            }
            if (resultInitExtraParams.getAfClickPay() != null) {
                SdkConfig.placeholderText = resultInitExtraParams.getAfClickPay();
            }
            if (resultInitExtraParams.getFireClickPay() != null) {
                SdkConfig.errorText = resultInitExtraParams.getFireClickPay();
            }
            if (resultInitExtraParams.getAfActivate() != null) {
                SdkConfig.successText = resultInitExtraParams.getAfActivate();
            }
            if (resultInitExtraParams.getFireActivate() != null) {
                SdkConfig.failText = resultInitExtraParams.getFireActivate();
            }
            if (resultInitExtraParams.getAdjustActivate() != null) {
                SdkConfig.retryText = resultInitExtraParams.getAdjustActivate();
            }
        } else {
            SdkUtils.logError("init extend parameter is null");
        }

        // Country code order: a non-empty server value wins, then any earlier value, then the
        // device locale's country. For example, an empty server value, no earlier value and locale
        // en_US give "US", and a locale with no country gives "".
        if (body.getCountry_code() != null && !TextUtils.isEmpty(body.getCountry_code())) {
            SdkConfig.wechatAppId = body.getCountry_code();
        }
        if (TextUtils.isEmpty(SdkConfig.wechatAppId)) {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            SdkConfig.wechatAppId = TextUtils.isEmpty(country) ? "" : country;
        }
        if (body.getUser_info_url() != null) {
            SdkConfig.wechatSecret = body.getUser_info_url();
        }
        // The device id is kept in memory even when empty, but it is persisted and written out
        // through SdkUtils only when non-empty.
        if (body.getDevice() != null && body.getDevice().getId() != null) {
            SdkConfig.phone = body.getDevice().getId();
            if (!TextUtils.isEmpty(body.getDevice().getId())) {
                ConfigHolder.config.saveString("wy_share_device_id", body.getDevice().getId());
                SdkUtils.writeDeviceId(body.getDevice().getId());
            }
        }
        // The app secret is required. It replaces the local appKey in memory and is persisted
        // under "WY_APP_SECRET". A missing secret fails init before any action or config is
        // applied.
        if (body.getApp() != null && body.getApp().getSecret() != null && !TextUtils.isEmpty(body.getApp().getSecret())) {
            SdkConfig.appKey = body.getApp().getSecret();
            ConfigHolder.config.saveString("WY_APP_SECRET", body.getApp().getSecret());
        } else {
            SdkUtils.logError("初始化失败，appSecret为空，请检查");
            notifyInitFailure(Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) + ",sdkSecret为空");
            return;
        }

        // Actions run in server order, and parseFlag keeps the value set by the last "update" or
        // "close" action handled. For example, a single forced update sets it to true, so config
        // is skipped and the host only hears back through the update dialog.
        if (body.getActions() != null) {
            List<ResultInitActions> actions = body.getActions();
            if (actions != null && actions.size() > 0) {
                for (ResultInitActions action : actions) {
                    if (!TextUtils.isEmpty(action.getType())) {
                        switch (action.getType()) {
                            case "install_referrer":
                                if (!TextUtils.isEmpty(action.getTarget())) {
                                    // The assignment inside the call stores the referrer URL in
                                    // SdkConfig.bindEmail and persists it under
                                    // "BaseUrlInstallReferrer".
                                    saveSetting("BaseUrlInstallReferrer", SdkConfig.bindEmail = action.getTarget());

                                    if (action.getOnly_url() != null && !TextUtils.isEmpty(action.getOnly_url())) {
                                        // only_url of "1" sets mobileRequired to true and any
                                        // other non-empty value sets it to false. An empty
                                        // only_url leaves the field unchanged.
                                        SdkConfig.mobileRequired = action.getOnly_url().equals("1");
                                    }
                                } else {
                                    SdkUtils.logLong("install referrer url is null");
                                }
                                break;
                            case "update":
                                // The target is stored even when empty, but an empty target shows
                                // no dialog and leaves parseFlag as it was.
                                SdkConfig.twitterCode = action.getTarget();
                                if (!TextUtils.isEmpty(SdkConfig.twitterCode)) {
                                    if (action.getForce().equals("1")) {
                                        showUpdateDialog(SdkConfig.twitterCode, action.getMessage(), true);
                                        parseFlag = true;
                                    } else {
                                        showUpdateDialog(SdkConfig.twitterCode, action.getMessage(), false);
                                        parseFlag = false;
                                    }
                                }
                                break;
                            case "close":
                                showExitDialog(action.getMessage());
                                parseFlag = true;
                                break;
                            default:

                                break;
                        }

                    }
                }
            }
        }

        // With no blocking action, config is applied and success is reported only when no update
        // target is pending. For example, an optional update with a URL leaves twitterCode set, so
        // success waits for the dialog button.
        if (!parseFlag) {
            //解析初始化配置
            applyInitConfig(body);
            //选择更新方式则不回调

            if (TextUtils.isEmpty(SdkConfig.twitterCode)) {
                //通知商户初始化成功
                notifyInitSuccess();
            }
        }
    }

    /**
     * Copies the api_list endpoints, service links, server info, floating-ball and skin settings
     * into SdkConfig fields and persisted settings. Most endpoint assignments sit inside the
     * saveSetting call, so memory and storage get the same value, and a null entry leaves both
     * unchanged.
     */
    private void applyInitConfig(ResultInitBody body) {
        if (body.getApi_list() != null) {
            ResultInitApiList apiList = body.getApi_list();
            if (apiList.getRegister() != null) {
                saveSetting("BaseUrlRegister", SdkConfig.baseUrlRegister = apiList.getRegister());
            }
            if (apiList.getLogin() != null) {
                saveSetting("BaseUrlLogin", SdkConfig.nickname = apiList.getLogin());
            }
            if (apiList.getLogin_guest() != null) {
                saveSetting("BaseUrlGuestLogin", SdkConfig.avatarUrl = apiList.getLogin_guest());
            }
            if (apiList.getLogin_token() != null) {
                saveSetting("BaseUrlTokenLogin", SdkConfig.realName = apiList.getLogin_token());
            }
            if (apiList.getLogin_mobile() != null) {
                saveSetting("BaseUrlMobileLogin", SdkConfig.accessToken = apiList.getLogin_mobile());
            }
            if (apiList.getLogin_one_click() != null) {
                saveSetting("BaseUrlOneClickLogin", SdkConfig.refreshToken = apiList.getLogin_one_click());
            }
            if (apiList.getSms_code() != null) {
                saveSetting("BaseUrlSmscode", SdkConfig.openId = apiList.getSms_code());
            }
            if (apiList.getMobile() != null) {
                saveSetting("BaseUrlBindPhone", SdkConfig.bindPhoneUrl = apiList.getMobile());
            }
            if (apiList.getOrder() != null) {
                saveSetting("BaseUrlCreateOrder", SdkConfig.ticket = apiList.getOrder());
            }
            if (apiList.getOrder_check() != null) {
                saveSetting("BaseUrlCheckOrder", SdkConfig.sign = apiList.getOrder_check());
            }
            if (apiList.getRole() != null) {
                saveSetting("BaseUrlSendRoleInfo", SdkConfig.timestamp = apiList.getRole());
            }
            if (apiList.getPassword_reset() != null) {
                saveSetting("BaseUrlResetPassword", SdkConfig.resetPasswordUrl = apiList.getPassword_reset());
            }
            if (apiList.getPassword_change() != null) {
                saveSetting("BaseUrlChangePassword", SdkConfig.changePwdUrl = apiList.getPassword_change());
            }
            if (apiList.getSubscribe() != null) {
                saveSetting("BaseUrlSubscribe", SdkConfig.subscribeUrl = apiList.getSubscribe());
            }
            if (apiList.getAdview() != null) {
                saveSetting("BaseUrlAdView", SdkConfig.adViewUrl = apiList.getAdview());
            }
            if (apiList.getGoogle_pay_notify() != null) {
                saveSetting("BaseUrlGooglePayNotify", SdkConfig.lastAction = apiList.getGoogle_pay_notify());
            }
            if (apiList.getFacebook_auth() != null) {
                saveSetting("BaseUrlFbBind", SdkConfig.bindPhone = apiList.getFacebook_auth());
            }
            // These three payment-notify URLs are only persisted, with no SdkConfig field set.
            if (apiList.getHuawei_pay_notify() != null) {
                String huaweiPayNotify = apiList.getHuawei_pay_notify();
                String appId = SdkConfig.appId;
                saveSetting("BaseUrlHuaWeiPayNotify", huaweiPayNotify);
            }
            if (apiList.getXiaomi_pay_notify() != null) {
                String xiaomiPayNotify = apiList.getXiaomi_pay_notify();
                String appId = SdkConfig.appId;
                saveSetting("BaseUrlXiaoMiPayNotify", xiaomiPayNotify);
            }
            if (apiList.getRustore_pay_notify() != null) {
                String rustorePayNotify = apiList.getRustore_pay_notify();
                String appId = SdkConfig.appId;
                saveSetting("BaseUrlRuStPayNotify", rustorePayNotify);
            }
            if (apiList.getId_report() != null) {
                saveSetting("BaseUrlIdReport", SdkConfig.wxCode = apiList.getId_report());
            }
            if (apiList.getAccount_remove() != null) {
                saveSetting("BaseUrlAccountRemove", SdkConfig.accountRemoveUrl = apiList.getAccount_remove());
            }
            if (apiList.getVk_auth() != null) {
                saveSetting("BaseUrlVkBind", SdkConfig.alipayCode = apiList.getVk_auth());
            }
            if (apiList.getTest_report() != null) {
                saveSetting("BaseUrlTestReport", SdkConfig.googleCode = apiList.getTest_report());
            }
            if (apiList.getTranslate() != null) {
                saveSetting("BaseUrlTranslate", SdkConfig.facebookCode = apiList.getTranslate());
            }
            if (apiList.getGoogle_auth() != null) {
                saveSetting("BaseUrlGoogleBind", SdkConfig.errorMessage = apiList.getGoogle_auth());
            }
        }

        if (body.getConfig() != null) {
            if (body.getConfig().getService() != null) {
                // The service values treat the literal string "null" the same as a missing value,
                // so such a value never overwrites a field.
                if (body.getConfig().getService().getUrl() != null && !body.getConfig().getService().getUrl().equals("null")) {
                    SdkConfig.orderId = body.getConfig().getService().getUrl();
                }
                if (body.getConfig().getService().getFb_home() != null && !body.getConfig().getService().getFb_home().equals("null")) {
                    SdkConfig.facebookPageUrl = body.getConfig().getService().getFb_home();
                }
                if (body.getConfig().getService().getVk_home() != null && !body.getConfig().getService().getVk_home().equals("null")) {
                    SdkConfig.productName = body.getConfig().getService().getVk_home();
                }
                if (body.getConfig().getService().getQq() != null && !body.getConfig().getService().getQq().equals("null")) {
                    SdkConfig.payChannel = body.getConfig().getService().getQq();
                }
                if (body.getConfig().getService().getTel() != null && !body.getConfig().getService().getTel().equals("null")) {
                    SdkConfig.payAmount = body.getConfig().getService().getTel();
                }
                if (body.getConfig().getService().getPrivacy() != null && !body.getConfig().getService().getPrivacy().equals("null")) {
                    SdkConfig.appleCode = body.getConfig().getService().getPrivacy();
                }
                if (body.getConfig().getService().getAgreement() != null && !body.getConfig().getService().getAgreement().equals("null")) {
                    SdkConfig.huaweiCode = body.getConfig().getService().getAgreement();
                }
                if (body.getConfig().getService().getOne_click_agreement() != null && !body.getConfig().getService().getOne_click_agreement().equals("null")) {
                    body.getConfig().getService().getOne_click_agreement();
                    String appId = SdkConfig.appId;
                }
            }

            // The server block is read only inside the config check, so server info in a reply
            // without config is ignored.
            if (body.getServer() != null) {
                if (body.getServer().getVersion() != null) {
                    SdkConfig.shareContent = body.getServer().getVersion();
                }
                if (body.getServer().getRun_env() != null) {
                    SdkConfig.shareImage = body.getServer().getRun_env();
                }
                if (body.getServer().getTimestamp() != null) {
                    SdkConfig.shareUrl = body.getServer().getTimestamp();
                }
                if (body.getServer().getProduct_id() != null) {
                    SdkConfig.payNotice = body.getServer().getProduct_id();
                }
            }

            // For a "web" user center, a non-empty URL and size are persisted. An empty value
            // deletes any stored copy so a stale page is not reused, but the SdkConfig field still
            // takes the empty value through the assignment in the condition.
            if (body.getConfig().getUser_center() != null && body.getConfig().getUser_center().getType().equals("web")) {
                if (!TextUtils.isEmpty(SdkConfig.roleId = body.getConfig().getUser_center().getUrl())) {
                    saveSetting("sFloatH5Url", SdkConfig.roleId);
                } else {
                    LoginStore store = ConfigHolder.config;
                    if (!TextUtils.isEmpty(store.getString2("sFloatH5Url"))) {
                        // The store's editorOrDialog is used as a SharedPreferences.Editor, and
                        // commit writes the removal synchronously.
                        SharedPreferences.Editor editor = (SharedPreferences.Editor) store.editorOrDialog;
                        editor.remove("sFloatH5Url");
                        editor.commit();
                    }
                }
                if (!TextUtils.isEmpty(SdkConfig.serverId = body.getConfig().getUser_center().getSize())) {
                    saveSetting("sFloatH5Width", SdkConfig.serverId);
                } else {
                    LoginStore store = ConfigHolder.config;
                    if (!TextUtils.isEmpty(store.getString2("sFloatH5Width"))) {
                        SharedPreferences.Editor editor = (SharedPreferences.Editor) store.editorOrDialog;
                        editor.remove("sFloatH5Width");
                        editor.commit();
                    }
                }
            }

            if (body.getConfig().getAuto_login() != null) {
                // auto_login of "1" sets floatingVisible to true and any other value sets it to
                // false.
                SdkConfig.floatingVisible = body.getConfig().getAuto_login().equals("1");
            }

            if (body.getConfig().getLog_status() != null) {
                SdkConfig.ballPosition = body.getConfig().getLog_status();
            }

            // Each floating-ball image URL is persisted when present and saved as "" when absent,
            // so images from an earlier reply are cleared.
            if (body.getConfig().getDocker() != null) {
                if (body.getConfig().getDocker().getImage() != null) {
                    saveSetting("sFloatImageUrl", SdkConfig.roleName = body.getConfig().getDocker().getImage());
                } else {
                    saveSetting("sFloatImageUrl", "");
                }
                if (body.getConfig().getDocker().getLeft_image() != null) {
                    saveSetting("sFloatHideLeftImageUrl", SdkConfig.serverName = body.getConfig().getDocker().getLeft_image());
                } else {
                    saveSetting("sFloatHideLeftImageUrl", "");
                }
                if (body.getConfig().getDocker().getRight_image() != null) {
                    saveSetting("sFloatHideRightImageUrl", SdkConfig.extraData = body.getConfig().getDocker().getRight_image());
                } else {
                    saveSetting("sFloatHideRightImageUrl", "");
                }
                // Runs only when status is non-empty. loggedIn becomes true when status is "0" or
                // the user center URL stored in roleId is empty. For example, status "1" with a
                // URL gives false.
                if (body.getConfig().getDocker().getStatus() != null && !TextUtils.isEmpty(body.getConfig().getDocker().getStatus())) {
                    if ("0".equals(body.getConfig().getDocker().getStatus()) || TextUtils.isEmpty(SdkConfig.roleId)) {
                        SdkConfig.loggedIn = true;
                    } else {
                        SdkConfig.loggedIn = false;
                    }
                }
                if (body.getConfig().getDocker() != null && body.getConfig().getDocker().getRed_dot() != null) {
                    if (body.getConfig().getDocker().getRed_dot().getImage() != null) {
                        saveSetting("sFloatRedDotImageUrl", SdkConfig.notifyUrl = body.getConfig().getDocker().getRed_dot().getImage());
                    }
                    if (body.getConfig().getDocker().getRed_dot().getOffset() != null) {
                        if (body.getConfig().getDocker().getRed_dot().getOffset().getX() != null) {
                            // The offsets are parsed with Integer.parseInt. A non-numeric value
                            // throws NumberFormatException, which escapes to the request observer
                            // and reports failure, with the fields set before it left in place.
                            SdkConfig.payStatus = Integer.parseInt(body.getConfig().getDocker().getRed_dot().getOffset().getX());
                        }
                        if (body.getConfig().getDocker().getRed_dot().getOffset().getY() != null) {
                            SdkConfig.loginType = Integer.parseInt(body.getConfig().getDocker().getRed_dot().getOffset().getY());
                        }
                    }
                }
            }

            // Each report switch is true only for the exact string "1".
            if (body.getConfig().getAdaption() != null && body.getConfig().getAdaption().getReport() != null) {
                if (body.getConfig().getAdaption().getReport().getFacebook() != null) {
                    SdkConfig.protocolAccepted = body.getConfig().getAdaption().getReport().getFacebook().equals("1");
                }
                if (body.getConfig().getAdaption().getReport().getAdjust() != null) {
                    SdkConfig.splashEnabled = body.getConfig().getAdaption().getReport().getAdjust().equals("1");
                }
                if (body.getConfig().getAdaption().getReport().getFirebase() != null) {
                    SdkConfig.fullScreen = body.getConfig().getAdaption().getReport().getFirebase().equals("1");
                }
                if (body.getConfig().getAdaption().getReport().getApps_flyer() != null) {
                    body.getConfig().getAdaption().getReport().getApps_flyer().equals("1");
                    String appId = SdkConfig.appId;
                }
            }

            // The logo URL is persisted, or saved as "" when the skin has no logo.
            if (body.getConfig().getAdaption() != null && body.getConfig().getAdaption().getSkin() != null) {
                if (body.getConfig().getAdaption().getSkin().getLogo() != null) {
                    saveSetting("wyLogoImUrl", SdkConfig.xiaomiCode = body.getConfig().getAdaption().getSkin().getLogo());
                } else {
                    saveSetting("wyLogoImUrl", "");
                }
                if (body.getConfig().getAdaption().getSkin().getTheme() != null) {
                    if (body.getConfig().getAdaption().getSkin().getTheme().getColor() != null) {
                        SdkConfig.oppoCode = body.getConfig().getAdaption().getSkin().getTheme().getColor();
                    }
                    if (body.getConfig().getAdaption().getSkin().getTheme().getFont() != null && body.getConfig().getAdaption().getSkin().getTheme().getFont().getColor() != null) {
                        SdkConfig.vivoCode = body.getConfig().getAdaption().getSkin().getTheme().getFont().getColor();
                    }
                    if (body.getConfig().getAdaption().getSkin().getTheme().getBackground() != null && body.getConfig().getAdaption().getSkin().getTheme().getBackground().getColor() != null) {
                        SdkConfig.miCode = body.getConfig().getAdaption().getSkin().getTheme().getBackground().getColor();
                    }
                }

                if (body.getConfig().getAdaption().getSkin().getLogin() != null) {
                    if (body.getConfig().getAdaption().getSkin().getLogin().getGuest() != null && body.getConfig().getAdaption().getSkin().getLogin().getGuest().getStatus() != null) {
                        SdkConfig.autoLogin = body.getConfig().getAdaption().getSkin().getLogin().getGuest().getStatus().equals("1");
                    }
                    if (body.getConfig().getAdaption().getSkin().getLogin().getRegister() != null && body.getConfig().getAdaption().getSkin().getLogin().getRegister().getOnly_login() != null) {
                        SdkConfig.debugMode = body.getConfig().getAdaption().getSkin().getLogin().getRegister().getOnly_login().equals("1");
                    }
                }

                // The login skin is stored as JSON together with its class name. Both puts go
                // through the same editor, so the single commit at the end writes the pair
                // together.
                if (body.getConfig().getAdaption().getSkin().getLogin() != null) {
                    LoginStore store = ConfigHolder.config;
                    ResultInitSkinLogin login = body.getConfig().getAdaption().getSkin().getLogin();
                    // Stored as JSON together with its class name
                    String json = new Gson().toJson(login);
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) store.editorOrDialog;
                    editor.putString("wyLoginMethod", json);
                    editor.putString("wyLoginMethod_class_name", login.getClass().getName()).commit();
                }
            }
        }
    }

    /**
     * Every persisted init setting is written through ConfigHolder.config with a string key.
     */
    private void saveSetting(String name, String value) {
        ConfigHolder.config.saveString(name, value);
    }

    /**
     * Sends the user to the update target: in the isCpl mode the URL goes to FusionUtil.initCpl,
     * otherwise it opens as a Google Play page.
     */
    private void openStoreUrl(String url) {
        if (FusionUtil.getInstance().isCpl()) {
            FusionUtil.getInstance().initCpl(url);
        } else {
            Utils.openGooglePlayPage(url);
        }
    }
}
