/*
 * Holds the recover-password fragment that LoginCallback reports reset results to, plus phone and
 * code strings.
 */
package app.login;

import com.elmeza.sdk.user.login.phone.recover.RecoverPwdFragment;

public final class RecoverPwdPresenterImpl implements RecoverPwdPresenter {
    public RecoverPwdFragment view;
    public String code;
    public String phone;
}
