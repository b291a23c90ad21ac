/*
 * Handles account login and registration responses for a WyAccountLoginPresenter, with type 0
 * using login messages and any other value using registration messages. Both onNext branches parse
 * a ResultLoginBody after passing the body to the superclass. An ok status with a user hands the
 * activity, body, account and password to WyAccountLoginPresenter.handleLoginResult. Every other
 * outcome shows a message and hides loading, and onError defers to the superclass and then hides
 * loading for either type.
 */
package app.login;

import android.app.Activity;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.utils.Utils;

public final class WyAccountLoginCallback extends ResponseObserver<Object> {
    /**
     * 0 selects login fail strings; any other value selects the registration fail string.
     */
    public final int type;
    /**
     * Kept so that a successful reply can be handed, with these credentials, to handleLoginResult.
     */
    public final Activity activity;
    public final String account;
    public final String password;
    public final WyAccountLoginPresenter presenter;

    /**
     * The empty string goes to the superclass constructor, as in LoginCallback's general
     * constructor.
     */
    public WyAccountLoginCallback(WyAccountLoginPresenter wyAccountLoginPresenter, Activity activity, String account, String password, int type) {
        super("");
        this.type = type;
        this.presenter = wyAccountLoginPresenter;
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    private final void disposeA(Disposable disposable) {
    }

    private final void disposeB(Disposable disposable) {
    }

    @Override
    public final void onError(Throwable e) {
        // Both cases do the same thing, so loading is hidden after any error.
        switch (this.type) {
            case 0:
                super.onError(e);
                this.presenter.view.hideLoading();
                return;
            default:
                super.onError(e);
                this.presenter.view.hideLoading();
                return;
        }
    }

    @Override
    public final void onNext(Object obj) {
        switch (this.type) {
            case 0:
                ResponseBody responseBody = (ResponseBody) obj;
                WyAccountLoginPresenter wyAccountLoginPresenter = this.presenter;
                // The view is read from the presenter at delivery time, so it is whichever view
                // the presenter holds then.
                LoginFragment2 iVisitorFragment = wyAccountLoginPresenter.view;
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = this.getBody(ResultLoginBody.class);
                    // A null status makes equals throw, which is caught below and shown with the
                    // exception text.
                    if (resultLoginBody == null) {
                        iVisitorFragment.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        iVisitorFragment.hideLoading();
                    } else if (resultLoginBody.getStatus().equals("ok")) {
                        if (resultLoginBody.getUser() != null) {
                            // This path does not call hideLoading itself.
                            WyAccountLoginPresenter.handleLoginResult(wyAccountLoginPresenter, this.activity, resultLoginBody, this.account, this.password);
                        } else {
                            iVisitorFragment.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            iVisitorFragment.hideLoading();
                        }
                    } else {
                        // Non-ok replies are logged and their errmsg shown as it is.
                        SdkUtils.logLong(resultLoginBody.getErrmsg());
                        iVisitorFragment.showMsg(resultLoginBody.getErrmsg());
                        iVisitorFragment.hideLoading();
                    }
                    return;
                } catch (Exception e) {
                    String msg = e.toString();
                    e.printStackTrace();
                    iVisitorFragment.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + msg);
                    iVisitorFragment.hideLoading();
                    return;
                }
            default:
                // Same as the login branch, except that generated messages use the register fail
                // string and errmsg is shown before it is logged.
                ResponseBody responseBody2 = (ResponseBody) obj;
                WyAccountLoginPresenter wyAccountLoginPresenter2 = this.presenter;
                LoginFragment2 iVisitorFragment2 = wyAccountLoginPresenter2.view;
                super.onNext(responseBody2);
                try {
                    ResultLoginBody resultLoginBody2 = this.getBody(ResultLoginBody.class);
                    if (resultLoginBody2 == null) {
                        iVisitorFragment2.showMsg(Utils.getString(Utils.getIdentifier("wy_register_fail", "string")) + ",msg:resultLoginBody is null");
                        iVisitorFragment2.hideLoading();
                    } else if (resultLoginBody2.getStatus().equals("ok")) {
                        if (resultLoginBody2.getUser() != null) {
                            WyAccountLoginPresenter.handleLoginResult(wyAccountLoginPresenter2, this.activity, resultLoginBody2, this.account, this.password);
                        } else {
                            iVisitorFragment2.showMsg(Utils.getString(Utils.getIdentifier("wy_register_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            iVisitorFragment2.hideLoading();
                        }
                    } else {
                        iVisitorFragment2.showMsg(resultLoginBody2.getErrmsg());
                        iVisitorFragment2.hideLoading();
                        SdkUtils.logLong(resultLoginBody2.getErrmsg());
                    }
                    return;
                } catch (Exception e) {
                    // The exception text is appended after ",msg:" to the register fail string.
                    String msg2 = e.toString();
                    e.printStackTrace();
                    iVisitorFragment2.showMsg(Utils.getString(Utils.getIdentifier("wy_register_fail", "string")) + ",msg:" + msg2);
                    iVisitorFragment2.hideLoading();
                    return;
                }
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        int type = this.type;
    }
}
