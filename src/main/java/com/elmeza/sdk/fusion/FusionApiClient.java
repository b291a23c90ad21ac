/*
 * Sends the SDK's login, payment, account, binding, reporting and translation requests and turns
 * each server reply into calls on the static listeners held by Osxg_Middle and Osxg_SDK. Each
 * request runs asynchronously: a body is built with SdkRequestFactory, sent through HttpClient,
 * and handled in an anonymous ResponseObserver whose onNext parses the reply with getBody and
 * branches on its status field. The login paths meet in handleLoginSuccess, which records the
 * reply, sets SdkConfig.subscribed, builds an XUserInfo and routes it to one of two listeners
 * chosen by a middle flag. Order creation writes price, currency, pay type and pending-order data
 * into FusionUtil and SdkConfig statics, which later payment steps read.
 */
package com.elmeza.sdk.fusion;

import lifecycle.ActivityStack;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.FbUserInfo;
import com.elmeza.api.info.GoogleUserInfo;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.VkUserInfo;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.req.ReqAccountRemove.ReqAccountRemoveBody;
import com.elmeza.sdk.net.req.ReqFusionIdReport.ReqFusionIdReportBody;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUser;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.elmeza.sdk.net.req.ReqLogin.ReqLoginBody;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;
import com.elmeza.sdk.net.req.ReqServerNotifyCheckOrder.ReqServerNotifyCheckOrderBody;
import com.elmeza.sdk.net.req.ReqTestReport.ReqTestReportBody;
import com.elmeza.sdk.net.req.ReqTestReport.ReqTestReportData;
import com.elmeza.sdk.net.req.ReqTranslate.ReqTranslateBody;
import com.elmeza.sdk.net.req.ReqTranslate.ReqTranslateData;
import com.elmeza.sdk.net.result.ResultAccountRemove.ResultAccountRemoveBody;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethodParam;
import com.elmeza.sdk.net.result.ResultCreateOrder.WyOrderInfo;
import com.elmeza.sdk.net.result.ResultLogin.ResulLoginActions;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.net.result.ResultNotifyCheckOrder.ResultNotifyCheckOrderBody;
import com.elmeza.sdk.net.result.ResultPublic.ResultPublicBody;
import com.elmeza.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.elmeza.sdk.net.result.ResultTranslate.ResultTranslateBody;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.login.AccountCursor;
import app.login.ConfigHolder;
import app.login.HttpClient;
import app.login.ResponseObserver;
import app.login.RetryTransformer;
import app.login.SdkConfig;
import app.login.SdkRequestFactory;
import app.login.SdkUtils;
import app.login.ToastUtil;
import core.X7GamePayInfo;

/**
 * Covers the whole class, including the raw List returned by getAccountList being assigned to
 * List<UserInfo> in loginByType, which is an unchecked conversion.
 */
@SuppressWarnings("unchecked")
public class FusionApiClient {
    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a
     * reference to a partly constructed client.
     */
    private static volatile FusionApiClient instance;
    /**
     * Set on every notifyCheckOrder call and read by that call's observer through
     * FusionApiClient.this; if a second check starts before the first reply arrives, both replies
     * are delivered to the listener passed to the second call.
     */
    private CallBackListener callBackListener;
    /**
     * Holds the most recent successful login reply; handleLoginSuccess and loginSuccessWithType
     * clear it and then store the new reply.
     */
    private ResultLoginBody loginBody;

    /**
     * 帐号登录方法
     */
    private void sendAccountLogin(Activity context, UserInfo accountInfo, String loginType) {

        // Sends a login again using the uid, account and password already stored in accountInfo
        // under the given loginType, with empty area code, mobile and verification code and no
        // oauth block. It serves as the fallback when a login or token check answers relogin.
        // Every outcome goes to Osxg_Middle.sLoginCallbackListener, because there is no middle
        // flag here.
        String userId = accountInfo.getUid();
        String userName = accountInfo.getAccount();
        String password = accountInfo.getPwd();
        // The same loginType is passed twice, once inside the request body and once as the
        // separate second argument to HttpClient.login.
        HttpClient.getInstance().login(SdkRequestFactory.getInstance().buildLoginRequest(userId, userName, password, loginType, "", "", "", null), loginType, new ResponseObserver<ResponseBody>("") {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // A null parse result is reported as a failure with the localized
                    // wy_login_fail text plus a short reason, and nothing else happens.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody == null) {
                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                        return;
                    }
                    // On status ok with a user, the server id and token are written back into the
                    // caller's accountInfo object and its phone is cleared. handleLoginResult then
                    // saves the token and always reports success through the Osxg_Middle listener.
                    if (resultLoginBody.getStatus().equals("ok")) {
                        if (resultLoginBody.getUser() != null) {
                            accountInfo.setUid(resultLoginBody.getUser().getId());
                            accountInfo.setToken(resultLoginBody.getUser().getToken());
                            accountInfo.setPhone("");
                            handleLoginResult(context, resultLoginBody);
                            return;
                        }

                        // Status ok without a user object still counts as a failure.
                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        }
                    } else {
                        // Any other status passes the server's errmsg to the listener unchanged,
                        // with no localized prefix, and also writes it to the long log.
                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());

                        }
                        SdkUtils.logLong(resultLoginBody.getErrmsg());
                    }

                } catch (Exception e) {
                    // Any exception thrown while handling the reply lands here, including one
                    // thrown from handleLoginResult or a listener, and becomes a failure with the
                    // exception text appended.
                    e.printStackTrace();
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                throwable.printStackTrace();
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    // Transport failures use the wy_net_work_error text instead of wy_login_fail,
                    // so the caller can tell network problems apart from rejected logins.
                    Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + throwable);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 登录方法
     *
     * @param context                 Activity
     * @param accountInfo             用户账号信息 phone渠道登录传null
     * @param middle                  为true时通过Osxg_Middle的登录回调通知结果
     * @param loginType               登录类型
     * @param oauthType               第三方账号渠道
     * @param oauthAppId              第三方账号appid
     * @param oauthUserId             第三方账号唯一id
     * @param oauthLoginToken         第三方账号token
     * @param reqLoginOauthUserExtend 第三方扩展字段信息
     */
    public void login(Activity context, UserInfo accountInfo, boolean middle, String loginType, String oauthType, String oauthAppId, String oauthUserId, String oauthLoginToken, String areaCode, String mobile,  String verificationCode,ReqLoginOauthUserExtend reqLoginOauthUserExtend) {
        // When the caller passes no Activity, one is looked up first from Osxg_Middle.mainActivity
        // and then from the top of ActivityStack. Login stops only when both lookups give null,
        // and it reports "activity is null" through the listener chosen by middle.
        if (context == null) {
            context = Osxg_Middle.mainActivity;
            if (context == null) {
                if (ActivityStack.getInstance().getTopActivity() != null) {
                    context = ActivityStack.getInstance().getTopActivity();
                } else {
                    context = null;
                }
            }
        }
        if (context == null) {
            notifyLoginFailure(middle, "activity is null");
            return;
        }

        // Empty strings instead of nulls are sent when there is no stored account, as in first
        // visitor, phone and oauth logins.
        String userId = "";
        String userName = "";
        String password = "";
        if (accountInfo != null) {
            userId = accountInfo.getUid();
            userName = accountInfo.getAccount();
            password = accountInfo.getPwd();
            // The stored account is handed to Utils.setGlobalConfig before the request goes out;
            // on success handleLoginResult calls it again with the server reply.
            Utils.setGlobalConfig(null, accountInfo);
        }
        ReqLoginOauth reqLoginOauth = null;
        // An oauth block is built only when at least one of app id, user id and token is
        // non-empty. A visitor login passes "" for all three and sends no block. An oauth login
        // that carries only a token still gets a block with an empty app id and user id. oauthType
        // on its own never triggers the block.
        if (TextUtils.isEmpty(oauthAppId) && TextUtils.isEmpty(oauthUserId) && TextUtils.isEmpty(oauthLoginToken)) {
            reqLoginOauth = null;
        } else {
            ReqLoginOauthApp reqLoginOauthApp = new ReqLoginOauthApp(oauthAppId);
            ReqLoginOauthUser reqLoginOauthUser = new ReqLoginOauthUser(oauthUserId, oauthLoginToken, reqLoginOauthUserExtend);
            reqLoginOauth = new ReqLoginOauth(reqLoginOauthApp, reqLoginOauthUser,oauthType);
        }

        // The anonymous observer can capture only effectively final locals, and context was
        // reassigned above, so the resolved Activity is copied into a new final local.
        Activity loginActivity = context;
        HttpClient.getInstance().login(SdkRequestFactory.getInstance().buildLoginRequest(userId, userName, password, loginType, areaCode, mobile, verificationCode, reqLoginOauth), loginType, new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // The reply is parsed once here, and every branch below works on this object.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);

                    if (resultLoginBody == null) {
                        notifyLoginFailure(middle, "resultLoginBody is null");
                        SdkUtils.logError("登录失败：resultLoginBody is null");
                        return;
                    }
                    // There are two success paths. With a stored account, as in a visitor token
                    // check, the server id and token are copied back into it and handleLoginResult
                    // reports through the Osxg_Middle listener whatever middle says. Without one,
                    // saveLoginResult stores a new account row and honours middle.
                    if (resultLoginBody.getStatus().equals("ok")) {
                        if (resultLoginBody.getUser() != null) {
                            if (accountInfo != null) {
                                accountInfo.setUid(resultLoginBody.getUser().getId());
                                accountInfo.setToken(resultLoginBody.getUser().getToken());
                                accountInfo.setPhone("");
                                handleLoginResult(loginActivity, resultLoginBody);
                            } else {
                                saveLoginResult(loginActivity, resultLoginBody, oauthType, middle, mobile);
                            }
                        } else {
                            notifyLoginFailure(middle, "resultLoginBody.getUser() is null");
                            SdkUtils.logError("登录失败：resultLoginBody.getUser() is null");
                        }
                    } else {
                        // A relogin status means the stored token was not accepted. The same
                        // credentials are then sent again as an account login of type
                        // wy_login_type_wk_account, and that retry reports only to the Osxg_Middle
                        // listener. Without a stored account there is nothing to retry with, so
                        // the login fails.
                        if (resultLoginBody.getStatus().equals("relogin")) {
                            String type = Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string"));
                            if (accountInfo != null) {
                                sendAccountLogin(loginActivity, accountInfo, type);
                            } else {
                                notifyLoginFailure(middle, "reLogin but accountInfo is null");
                                SdkUtils.logError("登录失败：reLogin but accountInfo is null");
                            }
                        } else {
                            notifyLoginFailure(middle, resultLoginBody.getErrmsg());
                            SdkUtils.logError(resultLoginBody.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Concatenating with an empty string gives the exception's toString, which
                    // becomes the message text after the ",msg:" prefix.
                    notifyLoginFailure(middle, e + "");
                    SdkUtils.logError("登录失败：" + e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                throwable.printStackTrace();
                // Network errors use the same failure path as rejected logins here, unlike
                // sendAccountLogin, which uses the network-error text.
                notifyLoginFailure(middle, throwable + "");
                SdkUtils.logError("登录失败：" + throwable);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * accountInfo 为null时，存储登录数据并进行登录成功处理
     */
    private void saveLoginResult(Activity context, ResultLoginBody resultLoginBody, String oauthType, boolean middle, String mobile) {
        // Handles success for a login that had no stored account. A created value of "1" marks a
        // newly registered user, and the oauth type and new server id are then passed to
        // FusionUtil.reportRegistration before anything is saved.
        if (resultLoginBody.getUser() != null) {
            if (resultLoginBody.getUser().getCreated().equals("1")) {
                FusionUtil.getInstance().reportRegistration(oauthType, resultLoginBody.getUser().getId());
            }
        }
        // Passes the reply to Utils.setGlobalConfig with a null account, the reverse of the call
        // made before the request.
        Utils.setGlobalConfig(resultLoginBody, null);
        String loginType;
        // Maps the oauth channel to the localized login-type label that is stored with the
        // account. Any value not listed, including "visitor", falls to the visitor label, which is
        // the label loginByType later searches for. A null oauthType makes the string switch throw
        // NullPointerException, and the catch in login turns that into a failure report.
        switch (oauthType) {
            case "phone":
                loginType = Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string"));
                break;
            case "vk":
                loginType = Utils.getString(Utils.getIdentifier("wy_login_type_vk", "string"));
                break;
            case "huawei":
                loginType = Utils.getString(Utils.getIdentifier("wy_login_type_hw", "string"));
                break;
            case "google":
                loginType = Utils.getString(Utils.getIdentifier("wy_login_type_google", "string"));
                break;
            case "facebook":
                loginType = Utils.getString(Utils.getIdentifier("wy_login_type_fb", "string"));
                break;
            case "higame":
                loginType = Utils.getString(Utils.getIdentifier("wy_login_type_higame", "string"));
                break;
            case "poopo":
                loginType = Utils.getString(Utils.getIdentifier("wy_login_type_poopo", "string"));
                break;
            case "leidian":
                loginType = Utils.getString(Utils.getIdentifier("wy_login_type_leidian", "string"));
                break;
            default:
                loginType = Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string"));
                break;
        }
        // The server password is passed through SdkUtils.digestString before it is saved. The
        // mobile is stored as given, which is empty for every login except phone. The row is
        // written before any listener is told of success.
        SdkUtils.saveAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), SdkUtils.digestString(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), loginType, mobile);
        handleLoginSuccess(context, resultLoginBody, middle);
    }

    /**
     * 登录成功后的处理
     */
    private void handleLoginSuccess(Activity activity, ResultLoginBody resultLoginBody, boolean middle) {
        // Uses the same Activity lookup as login, but a null result does not stop the success
        // handling here; it only skips the bind-phone prompt further down.
        if (activity == null) {
            activity = Osxg_Middle.mainActivity;
            if (activity == null) {
                if (ActivityStack.getInstance().getTopActivity() != null) {
                    activity = ActivityStack.getInstance().getTopActivity();
                } else {
                    activity = null;
                }
            }
        }
        // Clears the previous reply and stores the new one, so after this step loginBody always
        // refers to the current login.
        if (loginBody != null) {
            loginBody = null;
        }
        if (resultLoginBody != null) {
            loginBody = resultLoginBody;
        }

        // Scans the server's action list to build the actions string that goes to the game. For
        // example, mobile with force "1" plus real_name with force "0" gives
        // "mobile_must&real_name". Only real_name with force "1" gives "real_name_must", and no
        // such actions give "". If the same type appears twice, the later entry wins.
        boolean isSubscribe = false;
        List<ResulLoginActions> resulLoginActions = resultLoginBody.getActions();
        String outActions = "";
        String mobileActions = "";
        String real_nameActions = "";
        if (resulLoginActions != null && resulLoginActions.size() > 0) {
            for (int i = 0; i < resulLoginActions.size(); i++) {
                ResulLoginActions act = resulLoginActions.get(i);
                // A subscribe action only sets the flag and is checked separately from the mobile
                // and real_name checks.
                if (act.getType().equals("subscribe")) {
                    isSubscribe = true;
                }
                if (act.getType().equals("mobile")) {
                    if (act.getForce().equals("1")) {
                        //强制绑定手机
                        mobileActions = "mobile_must";
                    } else {
                        mobileActions = "mobile";
                    }
                } else if (act.getType().equals("real_name")) {
                    if (act.getForce().equals("1")) {
                        //强制实名验证
                        real_nameActions = "real_name_must";
                    } else {
                        real_nameActions = "real_name";
                    }
                }
            }
            // The two parts are joined with "&" only when both are present; otherwise the
            // non-empty one is used alone.
            if (!mobileActions.equals("") && !real_nameActions.equals("")) {
                outActions = mobileActions + "&" + real_nameActions;
            } else if (!mobileActions.equals("") || !real_nameActions.equals("")) {
                outActions = mobileActions + real_nameActions;
            }
        }
        // Written on every login, so a login without a subscribe action resets the flag to false.
        SdkConfig.subscribed = isSubscribe;


        // Success is reported only when the user, its id and its token are all present. Otherwise
        // the failure goes to Osxg_SDK.sCallBackListenerFusionSdkLogin whatever middle says.
        if (resultLoginBody.getUser() != null && resultLoginBody.getUser().getId() != null && resultLoginBody.getUser().getToken() != null) {
            XUserInfo xUserInfo = new XUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken(), outActions, resultLoginBody.getUser().getMobile_bind());
            // With middle true only the Osxg_Middle listener is told and no prompt is shown. With
            // middle false the Osxg_SDK fusion listener is told, and then the bind-mobile screen
            // is opened when the actions contain "mobile", which matches both "mobile" and
            // "mobile_must".
            if (middle) {
                notifyLoginSuccess(xUserInfo);
            } else {
                if (Osxg_SDK.sCallBackListenerFusionSdkLogin != null) {
                    Osxg_SDK.sCallBackListenerFusionSdkLogin.onSuccess(xUserInfo);
                }
                if (outActions.contains("mobile")) {
                    if (activity != null) {
                        Osxg_Middle.showAskBindMobileFragment(activity, outActions);
                    } else {
                        SdkUtils.logError("showAskBindMobileFragment error:" + "无法获取有效的 Activity 实例");
                    }
                }
            }
        } else {
            if (Osxg_SDK.sCallBackListenerFusionSdkLogin != null) {
                Osxg_SDK.sCallBackListenerFusionSdkLogin.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")));

            }
        }
        // Runs after either branch, so an x7game user id is recorded even when success was not
        // reported.
        storeX7gameUid(resultLoginBody);
    }

    /**
     * 通知登录成功回调
     */
    private void notifyLoginSuccess(XUserInfo xUserInfo) {
        if (Osxg_Middle.sLoginCallbackListener != null) {
            Osxg_Middle.sLoginCallbackListener.onSuccess(xUserInfo);
        }
    }

    private void storeX7gameUid(ResultLoginBody resultLoginBody) {
        // Copies the oauth user id into X7GamePayInfo.gameGuid only when the oauth source is
        // exactly "x7game" and each level along the way is non-null; other sources leave the
        // earlier value in place.
        if (resultLoginBody.getUser().getOauth() != null) {
            if (resultLoginBody.getUser().getOauth().getSrc() != null) {
                if (resultLoginBody.getUser().getOauth().getSrc().equals("x7game")) {
                    if (resultLoginBody.getUser().getOauth().getUser() != null) {
                        if (resultLoginBody.getUser().getOauth().getUser().getId() != null) {
                            X7GamePayInfo.getInstance().gameGuid = resultLoginBody.getUser().getOauth().getUser().getId();
                        }
                    }
                }
            }
        }
    }

    /**
     * 登录失败的处理
     */
    private void notifyLoginFailure(boolean middle, String message) {
        // Builds the message as the wy_login_fail text, then ",msg:", then the reason, so
        // "activity is null" becomes "<fail text>,msg:activity is null". It goes only to the
        // listener chosen by middle, and nothing happens if that listener is null.
        if (middle) {
            if (Osxg_Middle.sLoginCallbackListener != null) {
                Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + message);
            }
        } else {
            if (Osxg_SDK.sCallBackListenerFusionSdkLogin != null) {
                Osxg_SDK.sCallBackListenerFusionSdkLogin.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + message);
            }
        }
    }

    public void createPayOrder(Activity activity, XPayInfo xPayInfo) {

        // Creates an order with an empty parameter JSON, then either lets a channel pay directly
        // or hands the order to Osxg_Middle.xodMeans to offer the available methods.
        HttpClient.getInstance().createOrder(SdkRequestFactory.getInstance().buildOrderRequest(xPayInfo, ""), new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultCreateOrderBody resultCreateOrderBody = getBody(ResultCreateOrderBody.class);
                    if (resultCreateOrderBody == null) {
                        if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                            Osxg_SDK.sCallBackListenerFusionPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:resultCreateOrderBody is null");
                        }
                        return;
                    }
                    // Each nested check below turns a missing order, id or method list into a
                    // failure with its own reason text on the fusion pay listener.
                    if (resultCreateOrderBody.getStatus().equals("ok")) {
                        if (resultCreateOrderBody.getOrder() != null) {
                            if (resultCreateOrderBody.getOrder().getId() != null && !TextUtils.isEmpty(resultCreateOrderBody.getOrder().getId())) {
                                String orderId = resultCreateOrderBody.getOrder().getId();
                                if (resultCreateOrderBody.getOrder().getPrice() != null) {
                                    // Price and currency are written into FusionUtil statics only
                                    // when present, so a reply that lacks them leaves the previous
                                    // order's values in place.
                                    FusionUtil.payAmount = resultCreateOrderBody.getOrder().getPrice();
                                }
                                if (resultCreateOrderBody.getOrder().getCurrency() != null) {
                                    FusionUtil.payCurrency = resultCreateOrderBody.getOrder().getCurrency();
                                }
                                String displayView;
                                // A missing display_view is treated as "0", which allows direct
                                // channel payment when there is only one method.
                                if (resultCreateOrderBody.getOrder().getDisplay_view() != null) {
                                    displayView = resultCreateOrderBody.getOrder().getDisplay_view();
                                } else {
                                    //没有返回时默认为"0"
                                    displayView = "0";
                                }

                                if (resultCreateOrderBody.getOrder().getPay_method() != null && resultCreateOrderBody.getOrder().getPay_method().size() > 0) {

                                    List<ResultCreateOrderPaymentMethod> payTypeList = resultCreateOrderBody.getOrder().getPay_method();
                                    // Direct payment happens only with exactly one method and
                                    // display_view "0", and only when that method's type appears
                                    // in FusionUtil's channelList. For example, one "google"
                                    // method, no display_view and "google" in channelList set
                                    // payType to "google" and call onSuccess(orderId). If "google"
                                    // is missing from channelList, or there are two methods, or
                                    // display_view is "1", the order goes to xodMeans instead.
                                    if (payTypeList.size() == 1 && displayView.equals("0")) {
                                        boolean hasType = false;
                                        String[] channelTypes = FusionUtil.getInstance().channelList;

                                        // The loop does not stop at a match, so a type listed more
                                        // than once in channelList triggers the callback once per
                                        // entry.
                                        for (String type : channelTypes) {
                                            if (type.equals(payTypeList.get(0).getType())) {
                                                FusionUtil.payType = payTypeList.get(0).getType();
                                                hasType = true;
                                                // An x7game method must carry parameters, which are
                                                // copied into X7GamePayInfo before the game is told
                                                // the order id; without them the order fails.
                                                if (payTypeList.get(0).getType().equals("x7game")) {
                                                    if (payTypeList.get(0).getParam() != null) {
                                                        storePaymentParams(payTypeList.get(0).getParam());
                                                        if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                                            Osxg_SDK.sCallBackListenerFusionPay.onSuccess(orderId);
                                                        }
                                                    } else {
                                                        if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                                            Osxg_SDK.sCallBackListenerFusionPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:x7game Param is null");
                                                        }
                                                    }
                                                } else {
                                                    if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                                        Osxg_SDK.sCallBackListenerFusionPay.onSuccess(orderId);
                                                    }
                                                }

                                            }
                                        }
                                        // No matching channel means the order is shown through
                                        // xodMeans with an empty mode string.
                                        if (!hasType) {
                                            Osxg_Middle.xodMeans(activity, xPayInfo, orderId, resultCreateOrderBody, "");
                                            return;
                                        }
                                    } else {
                                        // The mode string is always empty in this branch too, so
                                        // both xodMeans calls pass the same arguments.
                                        String jsonMode = "";
                                        Osxg_Middle.xodMeans(activity, xPayInfo, orderId, resultCreateOrderBody, jsonMode);
                                        return;
                                    }
                                } else {
                                    if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                        Osxg_SDK.sCallBackListenerFusionPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:cpTypeList is null");
                                        return;
                                    }
                                }
                            } else {
                                if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                    Osxg_SDK.sCallBackListenerFusionPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:orderId is null");
                                    return;
                                }
                            }
                        } else {
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:resultCreateOrderBody.getOrder() is null");
                                return;
                            }
                        }
                    } else {
                        // A non-ok status is logged and its errmsg is passed to the game
                        // unchanged.
                        SdkUtils.logError(resultCreateOrderBody.getErrmsg());
                        if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                            Osxg_SDK.sCallBackListenerFusionPay.onFail(resultCreateOrderBody.getErrmsg());
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                        Osxg_SDK.sCallBackListenerFusionPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:" + e);
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                    // Transport errors report the network-error text with the throwable appended.
                    Osxg_SDK.sCallBackListenerFusionPay.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + throwable);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });

    }

    public void createCustomPayOrder(Activity activity, XPayInfo xPayInfo, String paramJson) {

        // Creates an order with the caller's parameter JSON. Instead of starting a payment, it
        // returns the list of available methods to sCallBackListenerCustomPay and keeps the order
        // in SdkConfig for a later step.
        HttpClient.getInstance().createOrder(SdkRequestFactory.getInstance().buildOrderRequest(xPayInfo, paramJson), new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultCreateOrderBody resultCreateOrderBody = getBody(ResultCreateOrderBody.class);
                    if (resultCreateOrderBody == null) {
                        if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                            Osxg_SDK.sCallBackListenerCustomPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:resultCreateOrderBody is null");
                        }
                        return;
                    }

                    if (resultCreateOrderBody.getStatus().equals("ok")) {
                        if (resultCreateOrderBody.getOrder() != null) {
                            if (resultCreateOrderBody.getOrder().getId() != null && !TextUtils.isEmpty(resultCreateOrderBody.getOrder().getId())) {
                                String orderId = resultCreateOrderBody.getOrder().getId();
                                // Updates the same FusionUtil price and currency statics as
                                // createPayOrder, so the two order flows share them.
                                if (resultCreateOrderBody.getOrder().getPrice() != null) {
                                    FusionUtil.payAmount = resultCreateOrderBody.getOrder().getPrice();
                                }
                                if (resultCreateOrderBody.getOrder().getCurrency() != null) {
                                    FusionUtil.payCurrency = resultCreateOrderBody.getOrder().getCurrency();
                                }
                                if (resultCreateOrderBody.getOrder().getPay_method() != null && resultCreateOrderBody.getOrder().getPay_method().size() > 0) {
                                    List<ResultCreateOrderPaymentMethod> payTypeList;
                                    if (resultCreateOrderBody.getOrder().getPay_method().size() == 0) {
                                        if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                                            Osxg_SDK.sCallBackListenerCustomPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:payTypeList is null");
                                            return;
                                        }
                                    } else {

                                        List<WyOrderInfo> wyOrderInfos = new ArrayList<>();
                                        if (resultCreateOrderBody.getOrder().getPay_method() != null && resultCreateOrderBody.getOrder().getPay_method().size() > 0) {
                                            wyOrderInfos = new ArrayList<>();
                                            payTypeList = resultCreateOrderBody.getOrder().getPay_method();

                                            // One WyOrderInfo per method, in the server's order,
                                            // with its name, logo and type only; the method
                                            // parameters stay in the stored reply.
                                            for (int i = 0; i < payTypeList.size(); i++) {
                                                wyOrderInfos.add(new WyOrderInfo(payTypeList.get(i).getName(), payTypeList.get(i).getLogo(), payTypeList.get(i).getType()));

                                            }
                                        }

                                        // The reply, order id and pay info are stored before the
                                        // listener is called, so code run from onSuccess can
                                        // already read them from SdkConfig.
                                        SdkConfig.createOrderResult = resultCreateOrderBody;
                                        SdkConfig.pendingOrderId = orderId;
                                        SdkConfig.payInfo = xPayInfo;
                                        if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                                            Osxg_SDK.sCallBackListenerCustomPay.onSuccess(wyOrderInfos);
                                            return;
                                        }
                                    }
                                }
                            } else {
                                if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                                    Osxg_SDK.sCallBackListenerCustomPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:orderId is null");
                                    return;
                                }
                            }
                        } else {
                            if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                                Osxg_SDK.sCallBackListenerCustomPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:resultCreateOrderBody.getOrder() is null");
                                return;
                            }
                        }
                    } else {
                        // The server errmsg is logged and then passed to the custom-pay listener
                        // as the failure text.
                        SdkUtils.logError(resultCreateOrderBody.getErrmsg());
                        if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                            Osxg_SDK.sCallBackListenerCustomPay.onFail(resultCreateOrderBody.getErrmsg());
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                        Osxg_SDK.sCallBackListenerCustomPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:" + e);
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                    // Network failures reach the custom-pay listener with the localized
                    // network-error text.
                    Osxg_SDK.sCallBackListenerCustomPay.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + throwable);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });

    }

    /**
     * Finishes a login that updated a stored account. Only the id and token are saved through
     * SdkUtils.saveToken, with no full account row, and success is always routed through the
     * Osxg_Middle listener.
     */
    public void handleLoginResult(Activity activity, ResultLoginBody resultLoginBody) {
        Utils.setGlobalConfig(resultLoginBody, null);
        SdkUtils.saveToken(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        handleLoginSuccess(activity, resultLoginBody,true);
    }

    /**
     * Reports a login whose reply the caller already has. It resets Osxg_Middle.isRemoveLoginView
     * to false, stores the reply, and passes the given type in the third XUserInfo slot, where
     * handleLoginSuccess passes the actions string. Only the Osxg_Middle listener is told.
     * SdkConfig.subscribed and the saved token are left untouched.
     */
    public void loginSuccessWithType(Activity activity, ResultLoginBody resultLoginBody, String type) {
        Osxg_Middle.isRemoveLoginView = false;
        if (loginBody != null) {
            loginBody = null;
        }
        if (resultLoginBody != null) {
            loginBody = resultLoginBody;
        }
        XUserInfo userInfo = new XUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken(), type, resultLoginBody.getUser().getMobile_bind());
        notifyLoginSuccess(userInfo);
    }

    /**
     * Delegates to FusionUtil.routeLogin with the enum constant name of GoogleLogin as the channel
     * name.
     */
    public void loginWithGoogle(Activity activity, boolean middle) {
        String googleType = FusionUtil.ChannelNames.GoogleLogin.name();
        FusionUtil.getInstance().routeLogin(activity, googleType, middle, false);
    }

    /**
     * Counts the stored account rows and closes the cursor before returning; it is true only when
     * there are zero rows.
     */
    private boolean isAccountTableEmpty() {
        Cursor cursor = SdkUtils.queryAccounts();
        int COUNT = cursor.getCount();
        cursor.close();
        return COUNT <= 0;
    }

    /**
     * 获取单例对象
     */
    public static FusionApiClient getInstance() {
        // The first null check avoids locking once the instance exists; the second, made under the
        // class lock, stops two threads that both saw null from creating two clients.
        if (instance == null) {
            synchronized (FusionApiClient.class) {
                if (instance == null) {
                    instance = new FusionApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Token校验
     */
    private void sendTokenCheck(Activity activity, UserInfo accountInfo, String type) {
        // Sends the stored credentials with a token-check login type. It handles replies like
        // sendAccountLogin, but a relogin status falls back to a full account login, and every
        // outcome reaches only the Osxg_Middle listener.
        String userId = accountInfo.getUid();
        String userName = accountInfo.getAccount();
        String password = accountInfo.getPwd();
        HttpClient.getInstance().login(SdkRequestFactory.getInstance().buildLoginRequest(userId, userName, password, type, "", "", "", null), type, new ResponseObserver<ResponseBody>("") {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody == null) {
                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                        return;
                    }
                    if (resultLoginBody.getStatus().equals("ok")) {
                        if (resultLoginBody.getUser() != null) {
                            accountInfo.setUid(resultLoginBody.getUser().getId());
                            accountInfo.setToken(resultLoginBody.getUser().getToken());
                            accountInfo.setPhone("");
                            // handleLoginResult passes middle as true, so success here is reported
                            // only through Osxg_Middle.sLoginCallbackListener.
                            handleLoginResult(activity, resultLoginBody);
                            return;
                        }

                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        }
                    } else {
                        if (resultLoginBody.getStatus().equals("relogin")) {
                            if (accountInfo != null) {
                                // This local type hides the method's type parameter inside the
                                // observer, so the retry uses the account-login type and not the
                                // token-check type.
                                String type = Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string"));
                                sendAccountLogin(activity, accountInfo, type);
                            } else {
                                if (Osxg_Middle.sLoginCallbackListener != null) {
                                    Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:reLogin but accountInfo is null");
                                }
                                SdkUtils.logError("登录失败：reLogin but accountInfo is null");
                            }

                        } else {
                            // A status that is neither ok nor relogin is passed on as the server
                            // errmsg and written to the long log.
                            if (Osxg_Middle.sLoginCallbackListener != null) {
                                Osxg_Middle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());

                            }
                            SdkUtils.logLong(resultLoginBody.getErrmsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                throwable.printStackTrace();
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + throwable);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    public void checkLoginToken(Activity activity, UserInfo accountInfo) {
        // Hands the account to global config first and then sends the token check with the
        // wy_login_type_check_token type.
        Utils.setGlobalConfig(null, accountInfo);
        sendTokenCheck(activity, accountInfo, Utils.getString(Utils.getIdentifier("wy_login_type_check_token", "string")));
    }

    public void loginByType(Activity activity, boolean middle, String loginType, String areaCode, String mobile,  String verificationCode) {
        // Only "visitor" and "phone" are handled; any other loginType returns without calling any
        // listener.
        if (loginType.equals("visitor")) {
            // An empty account table means a first visitor login, sent with login type "0" and no
            // account, so saveLoginResult stores the new account on success.
            if (isAccountTableEmpty()) {
                login(activity, null, middle, "0", loginType, "", "", "", "", "", "", null);
            } else {
                UserInfo ainfo = null;
                // Picks the last stored account whose login type equals the visitor label. If one
                // is found, it is sent as a token check, so success goes through
                // handleLoginResult. If none is found, a fresh "0" visitor login is sent.
                List<UserInfo> temp = getAccountList();
                if (temp != null && temp.size() > 0) {
                    for (UserInfo info : temp) {
                        if (Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")).equals(info.getLoginType())) {
                            ainfo = info;
                        }
                    }
                }
                if (ainfo != null && Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")).equals(ainfo.getLoginType())) {
                    login(activity, ainfo, middle, Utils.getString(Utils.getIdentifier("wy_login_type_check_token", "string")), loginType, "", "", "", "", "", "", null);
                } else {
                    login(activity, null, middle, "0", loginType, "", "", "", "", "", "", null);
                }
            }
        } else if (loginType.equals("phone")) {
            // The number is rejected only when area code and mobile are both given and fail
            // validation; an empty area code or mobile passes. For example, area code "" with
            // mobile "123" passes to the code check. An empty verification code then fails with
            // wy_input_verification_code. Both failures go to the Osxg_Middle listener whatever
            // middle says.
            if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(mobile) || Utils.isPhoneNumberValid(mobile, areaCode)) {
                if (TextUtils.isEmpty(verificationCode)) {
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_input_verification_code", "string")));
                    }
                } else {
                    // Sends no account and an oauth type of "phone", so saveLoginResult labels the
                    // saved account as a phone login and stores the mobile with it.
                    login(activity, null, middle, Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string")), loginType, "", "", "", areaCode, mobile, verificationCode, null);
                }
            } else {
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    Osxg_Middle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
                }
            }
        }
    }

    /**
     * Copies the twelve x7game order parameters into the X7GamePayInfo singleton. Every field is
     * overwritten, including with null when the reply leaves one out.
     */
    public void storePaymentParams(ResultCreateOrderPaymentMethodParam param) {
        String game_guid = param.getGame_guid();
        String sign = param.getSign();
        String game_access_version = param.getGame_access_version();
        String game_area = param.getGame_area();
        String game_level = param.getGame_level();
        String game_orderid = param.getGame_orderid();
        String game_currency = param.getGame_currency();
        String game_price = param.getGame_price();
        String game_role_id = param.getGame_role_id();
        String game_role_name = param.getGame_role_name();
        String notify_id = param.getNotify_id();
        String subject = param.getSubject();

        X7GamePayInfo.getInstance().gameGuid = game_guid;
        X7GamePayInfo.getInstance().sign = sign;
        X7GamePayInfo.getInstance().gameAccessVersion = game_access_version;
        X7GamePayInfo.getInstance().gameArea = game_area;
        X7GamePayInfo.getInstance().gameLevel = game_level;
        X7GamePayInfo.getInstance().gameOrderId = game_orderid;
        X7GamePayInfo.getInstance().gameCurrency = game_currency;
        X7GamePayInfo.getInstance().gamePrice = game_price;
        X7GamePayInfo.getInstance().gameRoleId = game_role_id;
        X7GamePayInfo.getInstance().gameRoleName = game_role_name;
        X7GamePayInfo.getInstance().notifyId = notify_id;
        X7GamePayInfo.getInstance().subject = subject;
    }

    /**
     * 上报第三方渠道ID
     */
    public void reportFusionId(String type, String id) {
        // Reports a channel id together with app, device and SDK info. The reply is only parsed
        // and checked; no result reaches the game.
        HttpClient httpClient = HttpClient.getInstance();
        SdkRequestFactory.getInstance();
        ReqFusionIdReportBody reqFusionIdReportBody = new ReqFusionIdReportBody();
        // The timestamp is in whole seconds, so 1234567 milliseconds becomes "1234".
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp reqBodyApp = SdkRequestFactory.buildAppBody();
        ReqBodyDevice reqBodyDevice = SdkRequestFactory.buildDeviceBody();
        ReqBodySdk reqBodySdk = SdkRequestFactory.buildSdkBody();
        reqFusionIdReportBody.setId_type(type);
        reqFusionIdReportBody.setId_value(id);
        reqFusionIdReportBody.setApp(reqBodyApp);
        reqFusionIdReportBody.setDevice(reqBodyDevice);
        reqFusionIdReportBody.setSdk(reqBodySdk);
        reqFusionIdReportBody.setTimestamp(time);

        // The JSON is gzip-compressed, and SdkUtils.signHash is computed over those compressed
        // bytes, so the signature matches exactly the body that is sent.
        String json = SdkRequestFactory.toJson2(reqFusionIdReportBody);
        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    // An empty reply is only logged, and any other outcome is ignored.
                    if (resultPublicBody == null) {

                        SdkUtils.logLong("上报第三方渠道ID回调数据为null");
                        return;
                    }
                    if (resultPublicBody.getStatus().equals("ok")) {
                        //上报成功，不做任何处理

                    } else {
                        //上报失败，不做任何处理

                    }

                } catch (Exception e) {
                    //上报发生异常，不做任何处理
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };

        // The target comes from HttpClient.resolveUrl with the BaseUrlIdReport key and
        // SdkConfig.wxCode. An empty result only writes a log line.
        String url = HttpClient.resolveUrl("BaseUrlIdReport", SdkConfig.wxCode);
        byte[] compressData = SdkUtils.gzipCompress(json);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compressData);
        if (!TextUtils.isEmpty(url)) {
            // The request runs on the io scheduler, the reply is handled on the Android main
            // thread, and retries are decided by RetryTransformer.
            httpClient.apiService.fusionIdReport(url, SdkUtils.signHash(compressData), requestBody2).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    retryWhen(new RetryTransformer()).
                    subscribe(observer);
            return;
        }
        SdkUtils.logLong("fusionIdReport error");
    }

    /**
     * Asks the server to remove the current account. The user block is built with empty strings.
     */
    public void removeAccount() {
        HttpClient httpClient = HttpClient.getInstance();
        SdkRequestFactory.getInstance();
        //构建请求体
        ReqAccountRemoveBody reqAccountRemoveBody = new ReqAccountRemoveBody();
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        reqAccountRemoveBody.setUser(SdkRequestFactory.buildUserBody("", ""));
        reqAccountRemoveBody.setTimestamp(time);
        String json = SdkRequestFactory.toJson2(reqAccountRemoveBody);


        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultAccountRemoveBody resultAccountRemoveBody = getBody(ResultAccountRemoveBody.class);
                    if (resultAccountRemoveBody != null) {
                        // Only an ok reply that carries a uid leads to local removal: the sidebar
                        // is removed, the switch-account listener gets onLogout, and then
                        // Osxg_SDK.accountRemove runs with that uid. Every other outcome is only
                        // logged, and no listener hears of it.
                        if (resultAccountRemoveBody.getStatus().equals("ok")) {
                            String uid = resultAccountRemoveBody.getUid();
                            if (uid != null) {
                                CenterMagnetView.removeSidebar();
                                if (Osxg_SDK.sSwitchAccountListener != null) {
                                    Osxg_SDK.sSwitchAccountListener.onLogout();
                                    SdkUtils.logError("wy_account_remove sSwitchAccountListener.onLogout()");
                                }
                                Osxg_SDK.accountRemove(uid);
                                SdkUtils.logError("注销账号成功");
                            } else {
                                SdkUtils.logError("注销账号失败：uid为null");
                            }
                        } else {
                            SdkUtils.logError("注销账号失败：" + resultAccountRemoveBody.getErrmsg());
                        }
                    } else {
                        SdkUtils.logError("注销账号失败：resultPublicBody为null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                    Osxg_SDK.sCallBackListenerGetVerificationCode.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + throwable);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };
        // Uses the BaseUrlAccountRemove key and SdkConfig.accountRemoveUrl; the body is compressed
        // and signed in the same way as the other requests.
        String url = HttpClient.resolveUrl("BaseUrlAccountRemove", SdkConfig.accountRemoveUrl);
        byte[] compressData = SdkUtils.gzipCompress(json);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compressData);
        if (!TextUtils.isEmpty(url)) {
            httpClient.apiService.accountRemove(url, SdkUtils.signHash(compressData), requestBody2).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    retryWhen(new RetryTransformer()).
                    subscribe(observer);
            return;
        }
        SdkUtils.logLong("accountRemove error");
    }

    public void reportTestLog(String type, String content) {
        // Returns at once when both SdkConfig.googleCode and the BaseUrlTestReport config value
        // are empty. Otherwise it sends a type-and-content log entry whose reply is ignored.
        if (TextUtils.isEmpty(SdkConfig.googleCode) && TextUtils.isEmpty(ConfigHolder.config.getString2("BaseUrlTestReport"))) {
            return;
        }

        HttpClient httpClient = HttpClient.getInstance();
        SdkRequestFactory.getInstance();
        ReqTestReportBody reqTestReportBody = new ReqTestReportBody();
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp reqBodyApp = SdkRequestFactory.buildAppBody();
        ReqBodyDevice reqBodyDevice = SdkRequestFactory.buildDeviceBody();
        ReqBodySdk reqBodySdk = SdkRequestFactory.buildSdkBody();


        // The caller's type and content go into a data object nested inside the common app, device
        // and SDK body.
        ReqTestReportData reqTestReportData = new ReqTestReportData();
        reqTestReportData.setType(type);
        reqTestReportData.setContent(content);

        reqTestReportBody.setData(reqTestReportData);


        reqTestReportBody.setApp(reqBodyApp);
        reqTestReportBody.setDevice(reqBodyDevice);
        reqTestReportBody.setSdk(reqBodySdk);
        reqTestReportBody.setTimestamp(time);

        String json = SdkRequestFactory.toJson2(reqTestReportBody);

        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    // A null reply only writes the network-error text to the error log; no caller
                    // is informed.
                    if (resultPublicBody == null) {

                        SdkUtils.logError(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
                        return;
                    }
                    if (resultPublicBody.getStatus().equals("ok")) {
                        //上报成功，不做任何处理

                    } else {
                        //上报失败，不做任何处理
                    }

                } catch (Exception e) {
                    //上报发生异常，不做任何处理
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };

        // The same two values checked at the start are passed to resolveUrl, and an empty result
        // only writes a log line.
        String url = HttpClient.resolveUrl("BaseUrlTestReport", SdkConfig.googleCode);
        byte[] compressData = SdkUtils.gzipCompress(json);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compressData);
        if (!TextUtils.isEmpty(url)) {
            httpClient.apiService.testReport(url, SdkUtils.signHash(compressData), requestBody2).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    retryWhen(new RetryTransformer()).
                    subscribe(observer);
            return;
        }
        SdkUtils.logError("测试日志上报参数异常,url is null");
    }

    public void bindGoogle(String loginType, String userId, String userName) {
        // Links a Google account to the logged-in user. The oauth block has an empty app id, with
        // userId in the first ReqLoginOauthUser slot and userName in the slot that login fills
        // with the oauth token.
        ReqLoginOauthApp reqLoginOauthApp = new ReqLoginOauthApp("");
        ReqLoginOauthUser reqLoginOauthUser = new ReqLoginOauthUser(userId, userName, null);
        //Google 绑定
        ReqLoginOauth reqLoginOauth = new ReqLoginOauth(reqLoginOauthApp, reqLoginOauthUser,loginType);

        String url = SdkConfig.errorMessage;
        // Returns when both SdkConfig.errorMessage and the BaseUrlGoogleBind config value are
        // empty. The url local is replaced by resolveUrl before sending.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(ConfigHolder.config.getString2("BaseUrlGoogleBind"))) {
            return;
        }

        HttpClient httpClient = HttpClient.getInstance();
        SdkRequestFactory.getInstance();
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        // The user block carries SdkConfig.userId, which ties the binding to the account that is
        // currently logged in.
        ReqBodyUser reqBodyUser = SdkRequestFactory.buildUserBody(SdkConfig.userId, "");
        ReqBodyApp reqBodyApp = SdkRequestFactory.buildAppBody();
        ReqBodyDevice reqBodyDevice = SdkRequestFactory.buildDeviceBody();
        ReqBodySdk reqBodySdk = SdkRequestFactory.buildSdkBody();
        ReqLoginBody reqLoginBody = new ReqLoginBody();
        reqLoginBody.setOauth(reqLoginOauth);
        reqLoginBody.setUser(reqBodyUser);
        reqLoginBody.setApp(reqBodyApp);
        reqLoginBody.setDevice(reqBodyDevice);
        reqLoginBody.setSdk(reqBodySdk);
        reqLoginBody.setTimestamp(time);

        String json = SdkRequestFactory.toJson2(reqLoginBody);

        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>("") {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    // An empty reply goes to the listener, or to a short toast when none is set,
                    // and a long toast is shown in either case.
                    if (resultPublicBody == null) {
                        if (Osxg_SDK.sCallBackListenerGoogleBind != null) {
                            Osxg_SDK.sCallBackListenerGoogleBind.onFail("fail：resultPublicBody is null");
                        } else {
                            ToastUtil.toastShort("fail：resultPublicBody is null");
                        }
                        ToastUtil.toastLong("fail：resultPublicBody is null");
                        return;
                    }
                    if (resultPublicBody.getStatus().equals("ok")) {
                        // The success object is built from the caller's own id and name, not from
                        // the reply.
                        GoogleUserInfo googleUserInfo = new GoogleUserInfo(userId, userName);
                        if (Osxg_SDK.sCallBackListenerGoogleBind != null) {
                            Osxg_SDK.sCallBackListenerGoogleBind.onSuccess(googleUserInfo);
                        } else {
                            ToastUtil.toastShort("success");
                        }
                    } else {
                        if (Osxg_SDK.sCallBackListenerGoogleBind != null) {
                            Osxg_SDK.sCallBackListenerGoogleBind.onFail(resultPublicBody.getErrmsg());
                        } else {
                            ToastUtil.toastShort(resultPublicBody.getErrmsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerGoogleBind != null) {
                        Osxg_SDK.sCallBackListenerGoogleBind.onFail("fail:" + e);
                    } else {
                        ToastUtil.toastShort("fail:" + e);
                    }

                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (Osxg_SDK.sCallBackListenerGoogleBind != null) {
                    Osxg_SDK.sCallBackListenerGoogleBind.onFail("fail:" + throwable);
                } else {
                    ToastUtil.toastShort("fail:" + throwable);
                }

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };

        // Uses the BaseUrlGoogleBind key with SdkConfig.errorMessage; an empty result only writes
        // a log line.
        url = HttpClient.resolveUrl("BaseUrlGoogleBind", SdkConfig.errorMessage);
        byte[] compressData = SdkUtils.gzipCompress(json);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compressData);
        if (!TextUtils.isEmpty(url)) {
            httpClient.apiService.googleBind(url, SdkUtils.signHash(compressData), requestBody2).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    retryWhen(new RetryTransformer()).
                    subscribe(observer);
            return;
        }
        SdkUtils.logError("google绑定接口参数异常,url is null");
    }

    public void bindFacebook(String loginType, String appId, String userId, String userName) {
        // Same flow as bindGoogle, but with the given Facebook app id in the oauth block and
        // results going to sCallBackListenerFbBind, or to toasts when that listener is null.
        ReqLoginOauthApp reqLoginOauthApp = new ReqLoginOauthApp(appId);
        ReqLoginOauthUser reqLoginOauthUser = new ReqLoginOauthUser(userId, userName, null);
        //Facebook 绑定
        ReqLoginOauth reqLoginOauth = new ReqLoginOauth(reqLoginOauthApp, reqLoginOauthUser,loginType);

        String url = SdkConfig.bindPhone;
        // Returns when both SdkConfig.bindPhone and the BaseUrlFbBind config value are empty.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(ConfigHolder.config.getString2("BaseUrlFbBind"))) {
            return;
        }

        HttpClient httpClient = HttpClient.getInstance();
        SdkRequestFactory.getInstance();
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyUser reqBodyUser = SdkRequestFactory.buildUserBody(SdkConfig.userId, "");
        ReqBodyApp reqBodyApp = SdkRequestFactory.buildAppBody();
        ReqBodyDevice reqBodyDevice = SdkRequestFactory.buildDeviceBody();
        ReqBodySdk reqBodySdk = SdkRequestFactory.buildSdkBody();
        ReqLoginBody reqLoginBody = new ReqLoginBody();
        reqLoginBody.setOauth(reqLoginOauth);
        reqLoginBody.setUser(reqBodyUser);
        reqLoginBody.setApp(reqBodyApp);
        reqLoginBody.setDevice(reqBodyDevice);
        reqLoginBody.setSdk(reqBodySdk);
        reqLoginBody.setTimestamp(time);

        String json = SdkRequestFactory.toJson2(reqLoginBody);

        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>("") {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    if (resultPublicBody == null) {
                        if (Osxg_SDK.sCallBackListenerFbBind != null) {
                            Osxg_SDK.sCallBackListenerFbBind.onFail("fail：resultPublicBody is null");
                        } else {
                            ToastUtil.toastShort("fail：resultPublicBody is null");
                        }
                        ToastUtil.toastLong("fail：resultPublicBody is null");
                        return;
                    }
                    if (resultPublicBody.getStatus().equals("ok")) {
                        // The success object is built from the caller's id and name, as in the
                        // Google binding.
                        FbUserInfo fbUserInfo = new FbUserInfo(userId, userName);
                        if (Osxg_SDK.sCallBackListenerFbBind != null) {
                            Osxg_SDK.sCallBackListenerFbBind.onSuccess(fbUserInfo);
                        } else {
                            ToastUtil.toastShort("success");
                        }
                    } else {
                        if (Osxg_SDK.sCallBackListenerFbBind != null) {
                            Osxg_SDK.sCallBackListenerFbBind.onFail(resultPublicBody.getErrmsg());
                        } else {
                            ToastUtil.toastShort(resultPublicBody.getErrmsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerFbBind != null) {
                        Osxg_SDK.sCallBackListenerFbBind.onFail("fail:" + e);
                    } else {
                        ToastUtil.toastShort("fail:" + e);
                    }

                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (Osxg_SDK.sCallBackListenerFbBind != null) {
                    Osxg_SDK.sCallBackListenerFbBind.onFail("fail:" + throwable);
                } else {
                    ToastUtil.toastShort("fail:" + throwable);
                }

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };

        // The url is resolved from BaseUrlFbBind and SdkConfig.bindPhone, and the request body is
        // compressed and signed as elsewhere.
        url = HttpClient.resolveUrl("BaseUrlFbBind", SdkConfig.bindPhone);
        byte[] compressData = SdkUtils.gzipCompress(json);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compressData);
        if (!TextUtils.isEmpty(url)) {
            httpClient.apiService.fbBind(url, SdkUtils.signHash(compressData), requestBody2).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    retryWhen(new RetryTransformer()).
                    subscribe(observer);
            return;
        }
        SdkUtils.logLong("fbBind error");
    }

    public void notifyCheckOrder(String packageName, String clientId, String purchaseToken,
                                 String productId, String googleOrderId, String purchaseTime,
                                 boolean acknowledged, String orderId, String price, String currency, String reqType,CallBackListener callBackListener) {

        // Replaces any listener kept from an earlier check. The observer reads this field when the
        // reply arrives rather than capturing the argument.
        this.callBackListener = callBackListener;
        HttpClient httpClient = HttpClient.getInstance();
        SdkRequestFactory.getInstance();

        // Copies the purchase details and the request type into the body, with a timestamp in
        // whole seconds.
        ReqServerNotifyCheckOrderBody reqServerNotifyCheckOrderBody = new ReqServerNotifyCheckOrderBody();
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        reqServerNotifyCheckOrderBody.setPackageName(packageName);
        reqServerNotifyCheckOrderBody.setClientId(clientId);
        reqServerNotifyCheckOrderBody.setPurchaseToken(purchaseToken);
        reqServerNotifyCheckOrderBody.setProductId(productId);
        reqServerNotifyCheckOrderBody.setGoogleOrderId(googleOrderId);
        reqServerNotifyCheckOrderBody.setPurchaseTime(purchaseTime);
        reqServerNotifyCheckOrderBody.setAcknowledged(acknowledged);
        reqServerNotifyCheckOrderBody.setOrderId(orderId);
        reqServerNotifyCheckOrderBody.setPrice(price);
        reqServerNotifyCheckOrderBody.setCurrency(currency);

        reqServerNotifyCheckOrderBody.setReq_type(reqType);
        reqServerNotifyCheckOrderBody.setTimestamp(time);

        String json = SdkRequestFactory.toJson2(reqServerNotifyCheckOrderBody);


        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultNotifyCheckOrderBody resultNotifyCheckOrderBody = getBody(ResultNotifyCheckOrderBody.class);
                    if (resultNotifyCheckOrderBody != null) {
                        // Both ok and other statuses pass the reply's token field to the listener;
                        // only the method called, onSuccess or onFail, differs.
                        if (resultNotifyCheckOrderBody.getStatus().equals("ok")) {
                            if (FusionApiClient.this.callBackListener != null) {
                                FusionApiClient.this.callBackListener.onSuccess(resultNotifyCheckOrderBody.getToken());
                            }
                        } else {
                            if (FusionApiClient.this.callBackListener != null) {
                                FusionApiClient.this.callBackListener.onFail(resultNotifyCheckOrderBody.getToken());
                            }
                        }
                    } else {
                        if (FusionApiClient.this.callBackListener != null) {
                            FusionApiClient.this.callBackListener.onFail("fail");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (FusionApiClient.this.callBackListener != null) {
                        FusionApiClient.this.callBackListener.onFail("fail");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (FusionApiClient.this.callBackListener != null) {
                    FusionApiClient.this.callBackListener.onFail("net work on error");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };

        // The url is resolved from BaseUrlGooglePayNotify and SdkConfig.lastAction. Unlike the
        // other calls, the body is sent as plain JSON with no gzip and no signature header.
        String url = HttpClient.resolveUrl("BaseUrlGooglePayNotify", SdkConfig.lastAction);
        // A url containing "_dev" only shows a long toast warning; the request is still sent.
        if (url.contains("_dev")) {
            ToastUtil.toastLong("当前为dev发货地址，只提供测试使用");
        }
        RequestBody requestBody2= RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        if (!TextUtils.isEmpty(url)) {
            httpClient.apiService.serverNotifyCheckOrder(url,requestBody2).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    retryWhen(new RetryTransformer()).
                    subscribe(observer);
            return;
        }
        // An empty url shows a toast, and the stored listener is not called.
        ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_check_pay_notify_fail_parameter_error", "string")));
    }

    public void sendSmsCode(String areaCode, String mobile) {
        // Rejects the number only when area code and mobile are both present and invalid, the same
        // rule as the phone login.
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(mobile) && !Utils.isPhoneNumberValid(mobile, areaCode)) {
            if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                Osxg_SDK.sCallBackListenerGetVerificationCode.onFail(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            }
            return;
        }

        // Requests the code with the wy_sms_code_login purpose string, and each outcome goes to
        // sCallBackListenerGetVerificationCode.
        HttpClient.getInstance().requestVerificationCode(SdkRequestFactory.getInstance().buildSmsCodeRequest(areaCode, mobile, Utils.getString(Utils.getIdentifier("wy_sms_code_login", "string"))), new ResponseObserver<ResponseBody>("") {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        // On ok the listener receives the localized "code sent" text, not anything
                        // from the reply.
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                                Osxg_SDK.sCallBackListenerGetVerificationCode.onSuccess(Utils.getString(Utils.getIdentifier("wy_sms_code_send", "string")));
                            }
                        } else {
                            SdkUtils.logLong(resultSmsCodeBody.getErrmsg());
                            if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                                Osxg_SDK.sCallBackListenerGetVerificationCode.onFail(resultSmsCodeBody.getErrmsg());
                            }
                        }
                    } else {
                        if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                            Osxg_SDK.sCallBackListenerGetVerificationCode.onFail(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                        Osxg_SDK.sCallBackListenerGetVerificationCode.onFail(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                    Osxg_SDK.sCallBackListenerGetVerificationCode.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + throwable);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    public void translate(String origin, String target, String text) {

        String url = SdkConfig.facebookCode;
        // Returns when both SdkConfig.facebookCode and the BaseUrlTranslate config value are
        // empty.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(ConfigHolder.config.getString2("BaseUrlTranslate"))) {
            return;
        }
        HttpClient httpClient = HttpClient.getInstance();
        SdkRequestFactory.getInstance();
        //构建请求体
        ReqTranslateBody reqTranslateBody = new ReqTranslateBody();
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp reqBodyApp = SdkRequestFactory.buildAppBody();
        ReqBodyDevice reqBodyDevice = SdkRequestFactory.buildDeviceBody();
        ReqBodySdk reqBodySdk = SdkRequestFactory.buildSdkBody();
        ReqBodyUser reqBodyUser = SdkRequestFactory.buildUserBody("", "");

        ReqTranslateData reqTranslateData = new ReqTranslateData();
        reqTranslateData.setSource_language(origin);
        reqTranslateData.setTarget_language(target);
        // The single text is wrapped in a one-element list, which is why only the first entry of
        // the reply is used.
        ArrayList<String> textList = new ArrayList<>();
        textList.add(text);
        reqTranslateData.setText_list(textList);


        reqTranslateBody.setApp(reqBodyApp);
        reqTranslateBody.setDevice(reqBodyDevice);
        reqTranslateBody.setSdk(reqBodySdk);
        reqTranslateBody.setUser(reqBodyUser);
        reqTranslateBody.setTimestamp(time);
        reqTranslateBody.setData(reqTranslateData);

        String json = SdkRequestFactory.toJson2(reqTranslateBody);

        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultTranslateBody resultTranslateBody = getBody(ResultTranslateBody.class);
                    if (resultTranslateBody != null) {
                        if (resultTranslateBody.getStatus().equals("ok")) {
                            // Success needs a non-null, non-empty data list whose first element is
                            // non-null. For example, data ["hola"] passes "hola" to the listener,
                            // while data [null, "hola"] fails with "data is null!".
                            if (resultTranslateBody.getData() != null && !resultTranslateBody.getData().isEmpty() && resultTranslateBody.getData().get(0) != null) {
                                if (Osxg_SDK.sCallBackListenerTranslate != null) {
                                    Osxg_SDK.sCallBackListenerTranslate.onSuccess(resultTranslateBody.getData().get(0));
                                }
                            } else {
                                if (Osxg_SDK.sCallBackListenerTranslate != null) {
                                    Osxg_SDK.sCallBackListenerTranslate.onFail("data is null!");
                                }
                            }
                        } else {
                            if (Osxg_SDK.sCallBackListenerTranslate != null) {
                                Osxg_SDK.sCallBackListenerTranslate.onFail(resultTranslateBody.getErrmsg());
                            }
                        }
                    } else {
                        if (Osxg_SDK.sCallBackListenerTranslate != null) {
                            Osxg_SDK.sCallBackListenerTranslate.onFail("Interface callback data is abnormal!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerTranslate != null) {
                        Osxg_SDK.sCallBackListenerTranslate.onFail("Interface exception:" + e);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (Osxg_SDK.sCallBackListenerTranslate != null) {
                    Osxg_SDK.sCallBackListenerTranslate.onFail("Interface exception:" + throwable);
                }

                // Network errors are passed to the translate listener and also written to the
                // error log.
                SdkUtils.logError(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };

        // The url is resolved from BaseUrlTranslate and SdkConfig.facebookCode, and an empty
        // result only writes a log line.
        url = HttpClient.resolveUrl("BaseUrlTranslate", SdkConfig.facebookCode);
        byte[] compressData = SdkUtils.gzipCompress(json);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compressData);
        if (!TextUtils.isEmpty(url)) {
            httpClient.apiService.translate(url, SdkUtils.signHash(compressData), requestBody2).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    retryWhen(new RetryTransformer()).
                    subscribe(observer);
            return;
        }
        SdkUtils.logError("翻译接口参数异常,url is null");
    }

    public void bindVk(String loginType, String appId, String userId, String userName) {
        // Same flow as the Facebook binding, with results going to sCallBackListenerVkBind. The
        // gate uses SdkConfig.alipayCode and the BaseUrlVkBind config value.
        ReqLoginOauthApp reqLoginOauthApp = new ReqLoginOauthApp(appId);
        ReqLoginOauthUser reqLoginOauthUser = new ReqLoginOauthUser(userId, userName, null);
        //Vk 绑定;type->vk
        ReqLoginOauth reqLoginOauth = new ReqLoginOauth(reqLoginOauthApp, reqLoginOauthUser,loginType);
        String url = SdkConfig.alipayCode;
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(ConfigHolder.config.getString2("BaseUrlVkBind"))) {
            return;
        }
        HttpClient httpClient = HttpClient.getInstance();
        SdkRequestFactory.getInstance();
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyUser reqBodyUser = SdkRequestFactory.buildUserBody(SdkConfig.userId, "");
        ReqBodyApp reqBodyApp = SdkRequestFactory.buildAppBody();
        ReqBodyDevice reqBodyDevice = SdkRequestFactory.buildDeviceBody();
        ReqBodySdk reqBodySdk = SdkRequestFactory.buildSdkBody();
        ReqLoginBody reqLoginBody = new ReqLoginBody();
        reqLoginBody.setOauth(reqLoginOauth);
        reqLoginBody.setUser(reqBodyUser);
        reqLoginBody.setApp(reqBodyApp);
        reqLoginBody.setDevice(reqBodyDevice);
        reqLoginBody.setSdk(reqBodySdk);
        reqLoginBody.setTimestamp(time);

        String json = SdkRequestFactory.toJson2(reqLoginBody);

        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>("") {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    if (resultPublicBody == null) {

                        if (Osxg_SDK.sCallBackListenerVkBind != null) {
                            Osxg_SDK.sCallBackListenerVkBind.onFail("fail：resultPublicBody is null");
                        } else {
                            ToastUtil.toastShort("fail：resultPublicBody is null");
                        }
                        ToastUtil.toastLong("fail：resultPublicBody is null");
                        return;
                    }
                    if (resultPublicBody.getStatus().equals("ok")) {
                        // The success object echoes the caller's id and name back to the listener.
                        VkUserInfo vkUserInfo = new VkUserInfo(userId, userName);
                        if (Osxg_SDK.sCallBackListenerVkBind != null) {
                            Osxg_SDK.sCallBackListenerVkBind.onSuccess(vkUserInfo);
                        } else {
                            ToastUtil.toastShort("success");
                        }

                    } else {
                        if (Osxg_SDK.sCallBackListenerVkBind != null) {
                            Osxg_SDK.sCallBackListenerVkBind.onFail(resultPublicBody.getErrmsg());
                        } else {
                            ToastUtil.toastShort(resultPublicBody.getErrmsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerVkBind != null) {
                        Osxg_SDK.sCallBackListenerVkBind.onFail("fail:" + e);
                    } else {
                        ToastUtil.toastShort("fail:" + e);
                    }

                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (Osxg_SDK.sCallBackListenerVkBind != null) {
                    Osxg_SDK.sCallBackListenerVkBind.onFail("fail:" + throwable);
                } else {
                    ToastUtil.toastShort("fail:" + throwable);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };

        // The url is resolved from BaseUrlVkBind and SdkConfig.alipayCode, and an empty result
        // only writes to the long log.
        url = HttpClient.resolveUrl("BaseUrlVkBind", SdkConfig.alipayCode);

        byte[] compressData = SdkUtils.gzipCompress(json);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compressData);
        if (!TextUtils.isEmpty(url)) {
            httpClient.apiService.vkBind(url, SdkUtils.signHash(compressData), requestBody2).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    retryWhen(new RetryTransformer()).
                    subscribe(observer);
            return;
        }
        SdkUtils.logLong("vkBind error");
    }

    public List getAccountList() {
        // Reads every stored account in cursor order through AccountCursor.readUserInfo. An empty
        // table gives an empty list, because isAfterLast is true straight away on an empty cursor.
        List<UserInfo> temp = new ArrayList<>();
        AccountCursor accountCursor = new AccountCursor(SdkUtils.queryAccounts());
        try {
            accountCursor.moveToFirst();
            while (!accountCursor.isAfterLast()) {
                temp.add(accountCursor.readUserInfo());
                accountCursor.moveToNext();
            }
        } finally {
            // The cursor is closed in finally, so it is released even when reading a row throws.
            accountCursor.close();
        }

        return temp;
    }
}
