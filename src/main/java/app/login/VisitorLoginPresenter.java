/*
 * Starts a visitor login request and completes a successful one. loginAsVisitor builds a request
 * carrying only the visitor login-type string and passes that same string as the type
 * HttpClient.login parses. completeVisitorLogin gives the returned name and password to the view,
 * saves the account with the password digested, then reports success.
 */
package app.login;

import lifecycle.ActivityStack;

import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.user.login.visitor.VisitorRegisterFragment;
import com.elmeza.sdk.utils.Utils;

public final class VisitorLoginPresenter implements LoginPresenter {
    public VisitorRegisterFragment view;
    public ActivityStack presenterTask;

    public final void loginAsVisitor() {
        ResponseObserver smsCodeObserver2 = new SmsCodeObserver(this, 2);
        HttpClient instance = HttpClient.getInstance();
        String visitorMessage = Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string"));
        // Every other request field is empty, and the last one is null.
        String buildLoginRequest = SdkRequestFactory.getInstance().buildLoginRequest("", "", "", visitorMessage, "", "", "", null);
        instance.login(buildLoginRequest, Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")), smsCodeObserver2);
    }

    public static void completeVisitorLogin(VisitorLoginPresenter presenter, UserInfo userInfo, ResultLoginBody body) {
        String name = body.getUser().getName();
        String password = body.getUser().getPassword();
        UserCenterView view = presenter.view;
        view.showError(name);
        view.onLoginFail(password);
        // Only a digest of the password is stored, while the view calls above receive the plain
        // value.
        SdkUtils.saveAccount(body.getUser().getId(), name, SdkUtils.digestString(password), body.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")), "");
        view.onLoginSuccessWithBody(userInfo, body);
    }
}
