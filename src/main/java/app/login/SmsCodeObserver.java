/*
 * Every mode passes the response to ResponseObserver.onNext before parsing it with getBody. For
 * SMS code requests, status "ok" reports success and shows either a default "code sent" message or
 * the server's tip; other statuses show the server's errmsg. For the visitor flow, a successful
 * login with a user builds a visitor UserInfo and completes the login. Every visitor failure shows
 * a message and then calls onLogout. onError adds UI cleanup only for mode 2.
 */
package app.login;

import android.text.TextUtils;

import com.elmeza.api.info.UserInfo;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.elmeza.sdk.utils.Utils;

/**
 * Dispatches SMS-code responses by mode. Mode 0 expects a PhoneLoginPresenter target, mode 1 a
 * RecoverPwdPresenterImpl, and any other mode a VisitorLoginPresenter, which parses a login body rather
 * than an SMS body.
 */
public final class SmsCodeObserver extends ResponseObserver<Object> {
    /**
     * Chooses the branch in onNext and onError; the target's type must match what that branch
     * casts to.
     */
    public final int mode;
    public final Object target;

    private final void disposeA(Disposable disposable) {
    }

    private final void disposeB(Disposable disposable) {
    }

    private final void disposeC(Disposable disposable) {
    }

    public SmsCodeObserver(Object target, int mode) {
        super("");
        this.mode = mode;
        this.target = target;
    }

    @Override // io.reactivex.Observer
    public final void onSubscribe(Disposable d) {
        // The subscription is ignored in every mode, so no Disposable is kept for cancelling.
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override // io.reactivex.Observer
    public final void onNext(Object obj) {
        switch (this.mode) {
            case 0:
                ResponseBody response = (ResponseBody) obj;
                PhoneLoginPresenter presenter = (PhoneLoginPresenter) this.target;
                super.onNext(response);
                try {
                    ResultSmsCodeBody smsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (smsCodeBody != null) {
                        if (smsCodeBody.getStatus().equals("ok")) {
                            LoginView2 loginView2 = presenter.loginFragment;
                            // Loading is hidden only when the status is ok.
                            loginView2.hideLoading();
                            // An absent or empty tip falls back to the localized sms-sent string;
                            // otherwise the tip is passed to showPage.
                            if (smsCodeBody.getTip() == null || TextUtils.isEmpty(smsCodeBody.getTip())) {
                                loginView2.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send", "string")));
                            } else {
                                String str = smsCodeBody.getTip();
                                loginView2.showPage(str);
                            }
                        } else {
                            // The server's errmsg is logged and shown unchanged.
                            SdkUtils.logLong(smsCodeBody.getErrmsg());
                            presenter.loginFragment.showMsg(smsCodeBody.getErrmsg());
                        }
                    } else {
                        // A null body shows the send-error string followed by a fixed suffix
                        // naming the cause.
                        presenter.loginFragment.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:resultSmsCodeBody is null");
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    presenter.loginFragment.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + e);
                    return;
                }
            case 1:
                ResponseBody response2 = (ResponseBody) obj;
                RecoverPwdPresenterImpl presenter2 = (RecoverPwdPresenterImpl) this.target;
                super.onNext(response2);
                try {
                    ResultSmsCodeBody smsCodeBody2 = getBody(ResultSmsCodeBody.class);
                    if (smsCodeBody2 != null) {
                        if (smsCodeBody2.getStatus().equals("ok")) {
                            SmsView view = presenter2.view;
                            // onSmsSent is called before any message is shown.
                            view.onSmsSent();
                            if (smsCodeBody2.getTip() == null || TextUtils.isEmpty(smsCodeBody2.getTip())) {
                                view.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send", "string")));
                            } else {
                                String str2 = smsCodeBody2.getTip();
                                // For password recovery, a non-empty tip goes to showTip instead
                                // of showPage.
                                view.showTip(str2);
                            }
                        } else {
                            SdkUtils.logLong(smsCodeBody2.getErrmsg());
                            presenter2.view.showMsg(smsCodeBody2.getErrmsg());
                        }
                    } else {
                        presenter2.view.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:resultSmsCodeBody is null");
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    presenter2.view.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + e2);
                    return;
                }
            default:
                ResponseBody response3 = (ResponseBody) obj;
                VisitorLoginPresenter presenter3 = (VisitorLoginPresenter) this.target;
                // Taken before parsing so every failure path can call onLogout on it.
                UserCenterView userCenterView = presenter3.view;
                super.onNext(response3);
                try {
                    // This branch parses a login body, not an SMS body.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // A created value of "1" marks a new account, reported as a
                                // "visitor" registration.
                                if (resultLoginBody.getUser().getCreated().equals("1")) {
                                    FusionUtil.getInstance().reportRegistration("visitor", resultLoginBody.getUser().getId());
                                }
                                // The account carries the localized visitor login type and the
                                // current time.
                                UserInfo originAccount = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                                        resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(),
                                        Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")), "",
                                        System.currentTimeMillis());
                                // An exception thrown inside completeVisitorLogin is caught below
                                // and also ends in onLogout.
                                VisitorLoginPresenter.completeVisitorLogin(presenter3, originAccount, resultLoginBody);
                            } else {
                                userCenterView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                // Every visitor failure path shows its message first and then
                                // calls onLogout.
                                userCenterView.onLogout();
                            }
                        } else {
                            userCenterView.showMsg(resultLoginBody.getErrmsg());
                            SdkUtils.logLong(resultLoginBody.getErrmsg());
                            userCenterView.onLogout();
                        }
                    } else {
                        userCenterView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        userCenterView.onLogout();
                    }
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    userCenterView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e3);
                    userCenterView.onLogout();
                    return;
                }
        }
    }

    @Override // app.login.ResponseObserver, io.reactivex.Observer
    public void onError(Throwable e) {
        // Visitor cleanup is tied to mode 2 exactly; every other mode, including 3 and higher,
        // uses only the base handler.
        switch (this.mode) {
            case 0:
                super.onError(e);
                return;
            case 1:
                super.onError(e);
                return;
            case 2:
                super.onError(e);
                ((VisitorLoginPresenter) this.target).view.onLogout();
                return;
            default:
                super.onError(e);
                return;
        }
    }
}
