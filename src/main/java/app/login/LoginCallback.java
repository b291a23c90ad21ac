/*
 * Handles HTTP responses for several flows in one ResponseObserver, where type chooses how a body
 * is parsed and which presenter's view is told. Each onNext branch first passes the body to the
 * superclass, then reads it back with getBody as a typed result and acts on its status string.
 * Exceptions inside a branch's try are caught and reported rather than propagated. For order
 * checks the callback schedules a fresh copy of itself through HttpClient.checkOrder, counting
 * unpaid replies in the SettingsHolder that every copy shares.
 */
package app.login;

import android.os.Handler;

import lifecycle.ActivityStack;

import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.listener.SwitchAccountListener;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.result.ResultChangePwd.ResultChangePwdBody;
import com.elmeza.sdk.net.result.ResultCheckOrder.ResultCheckOrderBody;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.net.result.ResultResetPwd.ResultResetPwdBody;
import com.elmeza.sdk.utils.Utils;

public final class LoginCallback extends ResponseObserver<Object> {
    // 0 reset password, 1 visitor login, 2 change password, 3 order check
    public final int type;
    /**
     * The presenter or holder the branch casts to; its class must match type, or the cast throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Branch payload, cast at use: a String for types 0, 2 and 3 and a UserInfo for type 1.
     */
    public final Object extra;

    /**
     * Accepts any type value; order checks use the other constructor, which fixes type 3 and calls
     * the no-argument super constructor.
     */
    public LoginCallback(int index, Object payload, Object view) {
        super("");
        this.type = index;
        this.target = payload;
        this.extra = view;
    }

    /**
     * Each poll builds a new callback with the same holder and string, so the unpaid count lives
     * in the holder, not in the callback.
     */
    public LoginCallback(SettingsHolder observer, String session) {
        super();
        this.type = 3;
        this.target = observer;
        this.extra = session;
    }

    private final void disposeA(Disposable disposable) {
    }

    private final void disposeB(Disposable disposable) {
    }

    private final void disposeC(Disposable disposable) {
    }

    private final void disposeD(Disposable disposable) {
    }

    @Override
    public void onError(Throwable e) {
        // Every type reaches super.onError first; visitor login then calls onLoginStart on the
        // view, order checks log a message, and the rest stop there.
        switch (this.type) {
            case 1:
                super.onError(e);
                ((VisitorLoginPresenter) this.target).view.onLoginStart();
                return;
            case 3:
                super.onError(e);
                SdkUtils.logLong("订单查询错误，请检查");
                return;
            default:
                super.onError(e);
                return;
        }
    }

    @Override
    public final void onNext(Object obj) {
        switch (this.type) {
            case 0:
                ResponseBody responseBody = (ResponseBody) obj;
                RecoverPwdPresenterImpl recoverPwdPresenterImpl = (RecoverPwdPresenterImpl) this.target;
                // The superclass receives the body before getBody is asked for the typed result,
                // the same order in every branch.
                super.onNext(responseBody);
                try {
                    ResultResetPwdBody resultResetPwdBody = this.getBody(ResultResetPwdBody.class);
                    // A null result, a status other than "ok", or an ok reply without a user name
                    // each end with just a message; only a named user also gets showResetResult
                    // with that name and extra.
                    if (resultResetPwdBody != null) {
                        if (resultResetPwdBody.getStatus().equals("ok")) {
                            if (resultResetPwdBody.getUser() == null || resultResetPwdBody.getUser().getName() == null) {
                                recoverPwdPresenterImpl.view.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string")));
                            } else {
                                recoverPwdPresenterImpl.view.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_success", "string")));
                                recoverPwdPresenterImpl.view.showResetResult(resultResetPwdBody.getUser().getName(), (String) this.extra);
                            }
                        } else {
                            SdkUtils.logLong(resultResetPwdBody.getErrmsg());
                            recoverPwdPresenterImpl.view.showMsg(resultResetPwdBody.getErrmsg());
                        }
                    } else {
                        recoverPwdPresenterImpl.view.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:resultResetPwdBody is null");
                    }
                    return;
                } catch (Exception e) {
                    // A null status makes equals throw and lands here, so the fail text is shown
                    // with the exception text after ",msg:".
                    String msg = e.toString();
                    e.printStackTrace();
                    recoverPwdPresenterImpl.view.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:" + msg);
                    return;
                }
            case 1:
                ResponseBody responseBody2 = (ResponseBody) obj;
                UserInfo userInfo = (UserInfo) this.extra;
                VisitorLoginPresenter visitorLoginPresenter = (VisitorLoginPresenter) this.target;
                super.onNext(responseBody2);
                try {
                    ResultLoginBody resultLoginBody = this.getBody(ResultLoginBody.class);
                    if (resultLoginBody == null) {
                        visitorLoginPresenter.view.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        visitorLoginPresenter.view.onLoginStart();
                    } else if (resultLoginBody.getStatus().equals("ok")) {
                        if (resultLoginBody.getUser() != null) {
                            userInfo.setUid(resultLoginBody.getUser().getId());
                            userInfo.setToken(resultLoginBody.getUser().getToken());
                            userInfo.setPhone("");
                            ActivityStack stack = visitorLoginPresenter.presenterTask;
                            String id = resultLoginBody.getUser().getId();
                            String token = resultLoginBody.getUser().getToken();
                            SdkUtils.saveToken(id, token);
                            visitorLoginPresenter.view.onLoginSuccessWithBody(userInfo, resultLoginBody);
                        } else {
                            // An ok reply without a user only shows a message and, unlike the null
                            // and exception paths, does not call onLoginStart.
                            visitorLoginPresenter.view.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        }
                    } else if (resultLoginBody.getStatus().equals("relogin")) {
                        visitorLoginPresenter.view.showMsg(resultLoginBody.getErrmsg());
                        SdkUtils.logLong(resultLoginBody.getErrmsg());
                        visitorLoginPresenter.view.onLoginSuccess(userInfo);
                    } else {
                        visitorLoginPresenter.view.showMsg(resultLoginBody.getErrmsg());
                        SdkUtils.logLong(resultLoginBody.getErrmsg());
                        visitorLoginPresenter.view.onLoginStart();
                    }
                    return;
                } catch (Exception e) {
                    String msg2 = e.toString();
                    e.printStackTrace();
                    visitorLoginPresenter.view.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + msg2);
                    visitorLoginPresenter.view.onLoginStart();
                    return;
                }
            case 2:
                ResponseBody responseBody3 = (ResponseBody) obj;
                ChangePwdPresenter changePwdPresenter = (ChangePwdPresenter) this.target;
                super.onNext(responseBody3);
                try {
                    ResultChangePwdBody resultChangePwdBody = this.getBody(ResultChangePwdBody.class);
                    if (resultChangePwdBody == null) {
                        // Change-password failures reuse the recover-password fail string.
                        changePwdPresenter.view.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:resultChangePwdBody is null");
                    } else if (resultChangePwdBody.getStatus().equals("ok")) {
                        // On ok the stored entry for the current user id is updated with extra
                        // before the view enters loading; logout is signalled only when a
                        // SwitchAccountListener is registered.
                        SdkUtils.updateAccountEntry(SdkConfig.userId, (String) this.extra);
                        changePwdPresenter.view.setLoading(true);
                        SwitchAccountListener switchAccountListener = Osxg_SDK.sSwitchAccountListener;
                        if (switchAccountListener != null) {
                            switchAccountListener.onLogout();
                        }
                    } else {
                        SdkUtils.logLong(resultChangePwdBody.getErrmsg());
                        changePwdPresenter.view.showMsg(resultChangePwdBody.getErrmsg());
                    }
                    return;
                } catch (Exception e) {
                    String msg3 = e.toString();
                    e.printStackTrace();
                    changePwdPresenter.view.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:" + msg3);
                    SdkUtils.logLong("Exception:" + msg3);
                    return;
                }
            default:
                ResponseBody responseBody4 = (ResponseBody) obj;
                SettingsHolder settingsHolder = (SettingsHolder) this.target;
                super.onNext(responseBody4);
                try {
                    ResultCheckOrderBody entity = this.getBody(ResultCheckOrderBody.class);
                    // A null result ends polling silently; a non-ok status below only logs errmsg
                    // and also stops.
                    if (entity == null) {
                        return;
                    } else {
                        SdkUtils.logLong(entity.getStatus());
                    }
                    if (entity.getStatus().equals("ok")) {
                        String id2 = entity.getOrder().getId();
                        String status = entity.getOrder().getPay_status();
                        // pay_status "1" reports the order id through FusionUtil and resets the
                        // count, "0" counts one unpaid reply, and any other value stops polling
                        // with the count unchanged.
                        if (status.equals("1")) {
                            FusionUtil.getInstance().reportPayAmount(id2);
                            settingsHolder.value = 0;
                        } else if (status.equals("0")) {
                            int count = settingsHolder.value + 1;
                            settingsHolder.value = count;
                            // Starting from 0, the first unpaid reply makes 1 and polls again, the
                            // second makes 2 and polls again, and the third reaches 3, resets to 0
                            // and stops, so at most three checks run.
                            if (count >= 3) {
                                settingsHolder.value = 0;
                            } else {
                                // new Handler() binds to the current thread's looper, which is the
                                // main thread when delivery comes through HttpClient.checkOrder;
                                // the re-check waits 1000 ms.
                                new Handler().postDelayed(() -> HttpClient.getInstance().checkOrder(SdkRequestFactory.buildCheckOrderRequest((String) this.extra), new LoginCallback(settingsHolder, (String) this.extra)), 1000L);
                            }
                        }
                    } else {
                        SdkUtils.logLong(entity.getErrmsg());
                    }
                } catch (Exception e) {
                    // Exceptions here, such as a null order or pay status, are only printed, and
                    // polling stops.
                    e.printStackTrace();
                }
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        int type = this.type;
    }
}
