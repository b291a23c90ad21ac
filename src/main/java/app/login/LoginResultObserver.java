/*
 * Handles a login response for one of three presenters, chosen by mode: 0 is phone login, 1 is
 * auto login and any other value is switch-account login. Each branch passes the response to
 * ResponseObserver.onNext and then parses it with getBody into a ResultLoginBody. On status "ok"
 * with a user present, the branch hands off to the presenter's static success handler. Every
 * failure path shows a message on the presenter's view; modes 1 and 2 also clear the loading
 * indicator. onError calls the base handler and adds cleanup specific to each mode.
 */
package app.login;

import android.app.Activity;

import com.elmeza.api.info.UserInfo;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.user.login.phone.PhoneLoginFragment;
import com.elmeza.sdk.utils.Utils;

public final class LoginResultObserver extends ResponseObserver<Object> {
    /**
     * Selects the branch in onNext and onError. target and info must hold the types that branch
     * casts to, or a ClassCastException is thrown.
     */
    public final int mode;
    public final Object target;
    /**
     * In mode 0, the login type string passed on to onLoginSuccess. In other modes, the UserInfo
     * account being logged in, which the success branch updates in place.
     */
    public final Object info;
    public final Activity activity;

    private final void disposeA(Disposable disposable) {
    }

    private final void disposeB(Disposable disposable) {
    }

    private final void disposeC(Disposable disposable) {
    }

    public LoginResultObserver(Object target, UserInfo info, Activity activity, int mode) {
        super("");
        this.mode = mode;
        this.target = target;
        this.info = info;
        this.activity = activity;
    }

    /**
     * Phone-login constructor. It always uses mode 0 and stores the type string in info.
     */
    public LoginResultObserver(PhoneLoginPresenter presenter, Activity activity, String type) {
        super("");
        this.mode = 0;
        this.target = presenter;
        this.activity = activity;
        this.info = type;
    }

    @Override // io.reactivex.Observer
    public final void onSubscribe(Disposable d) {
        // Every mode ignores the subscription and no Disposable is kept, so this observer cannot
        // cancel the request itself.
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
                Activity activity = this.activity;
                PhoneLoginPresenter presenter = (PhoneLoginPresenter) this.target;
                // The response goes to the base class before parsing; every branch keeps this
                // order before calling getBody.
                super.onNext(response);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // A null status would throw NullPointerException on equals. It is caught
                        // below and shown as a failure with the exception text.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // A created value of "1" marks a new account. It is reported as a
                                // "mobile" registration before success handling.
                                if (resultLoginBody.getUser().getCreated().equals("1")) {
                                    FusionUtil.getInstance().reportRegistration("mobile", resultLoginBody.getUser().getId());
                                }
                                // info is cast to String here, matching what the phone-login
                                // constructor stores.
                                PhoneLoginPresenter.onLoginSuccess(presenter, activity, resultLoginBody, (String) this.info);
                                return;
                            }
                            PhoneLoginFragment phoneLoginFragment = presenter.loginFragment;
                            phoneLoginFragment.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            return;
                        }
                        // A non-ok status logs the server's errmsg and shows it unchanged.
                        SdkUtils.logLong(resultLoginBody.getErrmsg());
                        PhoneLoginFragment phoneLoginFragment2 = presenter.loginFragment;
                        phoneLoginFragment2.showMsg(resultLoginBody.getErrmsg());
                        return;
                    }
                    PhoneLoginFragment phoneLoginFragment3 = presenter.loginFragment;
                    phoneLoginFragment3.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    PhoneLoginFragment phoneLoginFragment4 = presenter.loginFragment;
                    phoneLoginFragment4.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    return;
                }
            case 1:
                ResponseBody response2 = (ResponseBody) obj;
                Activity activity2 = this.activity;
                UserInfo originAccount = (UserInfo) this.info;
                AutoLoginPresenter presenter2 = (AutoLoginPresenter) this.target;
                // Read before parsing so every failure path below can reach the auto-login view.
                LoginFrameBase loginFrameBase = presenter2.loginView;
                super.onNext(response2);
                try {
                    ResultLoginBody resultLoginBody2 = getBody(ResultLoginBody.class);
                    if (resultLoginBody2 != null) {
                        if (resultLoginBody2.getStatus().equals("ok")) {
                            if (resultLoginBody2.getUser() != null) {
                                // The returned uid and token overwrite the stored account and its
                                // phone is set to an empty string, all before the presenter
                                // receives it.
                                originAccount.setUid(resultLoginBody2.getUser().getId());
                                originAccount.setToken(resultLoginBody2.getUser().getToken());
                                originAccount.setPhone("");
                                AutoLoginPresenter.onAutoLoginResult(presenter2, activity2, originAccount, resultLoginBody2);
                                return;
                            }
                            loginFrameBase.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            loginFrameBase.hideLoading();
                            // Failure paths still call onRegisterSucceeded with the account after
                            // hiding loading. This is the same sequence onError uses in mode 1.
                            loginFrameBase.onRegisterSucceeded(originAccount);
                            return;
                        }
                        loginFrameBase.showMsg(resultLoginBody2.getErrmsg());
                        loginFrameBase.hideLoading();
                        loginFrameBase.onRegisterSucceeded(originAccount);
                        SdkUtils.logLong(resultLoginBody2.getErrmsg());
                        return;
                    }
                    loginFrameBase.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                    loginFrameBase.hideLoading();
                    loginFrameBase.onRegisterSucceeded(originAccount);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    loginFrameBase.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e2);
                    loginFrameBase.hideLoading();
                    loginFrameBase.onRegisterSucceeded(originAccount);
                    return;
                }
            default:
                ResponseBody response3 = (ResponseBody) obj;
                Activity activity3 = this.activity;
                UserInfo originAccount2 = (UserInfo) this.info;
                SwitchLoginPresenter presenter3 = (SwitchLoginPresenter) this.target;
                // The presenter's IconDrawable2 field supplies the LoginView3 that every failure
                // path below reports to.
                LoginView3 loginView3 = presenter3.IconDrawable2;
                super.onNext(response3);
                try {
                    ResultLoginBody resultLoginBody3 = getBody(ResultLoginBody.class);
                    if (resultLoginBody3 != null) {
                        if (resultLoginBody3.getStatus().equals("ok")) {
                            if (resultLoginBody3.getUser() != null) {
                                // Same in-place update of the account as in mode 1, done before
                                // handing off to onLoginResultHandle.
                                originAccount2.setUid(resultLoginBody3.getUser().getId());
                                originAccount2.setToken(resultLoginBody3.getUser().getToken());
                                originAccount2.setPhone("");
                                SwitchLoginPresenter.onLoginResultHandle(presenter3, activity3, originAccount2, resultLoginBody3);
                                return;
                            }
                            // Unlike mode 1, failures here only show a message and hide progress;
                            // no completion callback follows.
                            loginView3.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            loginView3.hideProgress();
                            return;
                        }
                        loginView3.showMsg(resultLoginBody3.getErrmsg());
                        loginView3.hideProgress();
                        SdkUtils.logLong(resultLoginBody3.getErrmsg());
                        return;
                    }
                    loginView3.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                    loginView3.hideProgress();
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    loginView3.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e3);
                    loginView3.hideProgress();
                    return;
                }
        }
    }

    @Override // app.login.ResponseObserver, io.reactivex.Observer
    public void onError(Throwable e) {
        // Only 1 and 2 add cleanup. Any other mode, including 3 or higher, runs just the base
        // handler here.
        switch (this.mode) {
            case 0:
                super.onError(e);
                return;
            case 1:
                super.onError(e);
                LoginFrameBase loginFrameBase = ((AutoLoginPresenter) this.target).loginView;
                loginFrameBase.hideLoading();
                // Auto login treats a transport error like a failed response: loading is hidden
                // and the flow continues with the account from info.
                loginFrameBase.onRegisterSucceeded((UserInfo) this.info);
                return;
            case 2:
                super.onError(e);
                ((SwitchLoginPresenter) this.target).IconDrawable2.hideProgress();
                return;
            default:
                super.onError(e);
                return;
        }
    }
}
