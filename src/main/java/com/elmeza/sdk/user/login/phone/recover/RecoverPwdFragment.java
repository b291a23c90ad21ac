/*
 * Runs the phone-based password recovery page: the user picks an area code, enters a phone number,
 * requests an SMS code, then enters that code and a new password to send a reset request.
 * bindViews wires the views and makes this fragment the click listener, and onClick dispatches
 * each button by resource id. The input getters are reached through the presenter's view field, so
 * a presenter must be set through setPresenter before any click that uses it. onSmsSent turns the
 * code button into a countdown, showResetResult switches to the account-and-password result rows,
 * and onDestroyView stops the countdown and closes the area selector.
 */
package com.elmeza.sdk.user.login.phone.recover;

import lifecycle.ActivityStack;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.elmeza.sdk.net.req.ReqResetPwd.ReqResetPwdBody;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.elmeza.sdk.utils.AreaCodeSelector;
import com.elmeza.sdk.utils.MarqueTextView;
import com.elmeza.sdk.utils.Utils;

import app.login.HttpClient;
import app.login.LoginCallback;
import app.login.RecoverPwdPresenter;
import app.login.RecoverPwdPresenterImpl;
import app.login.RetryTransformer;
import app.login.SdkConfig;
import app.login.SdkRequestFactory;
import app.login.SdkUtils;
import app.login.SmsCodeObserver;
import app.login.SmsView;
import app.login.ToastUtil;
import app.login.WyAccountLoginPresenter;

public class RecoverPwdFragment extends BaseFragment implements SmsView, View.OnClickListener {

    private LinearLayout recoverPwdLayout;
    private LinearLayout enterPhoneLayout;
    private LinearLayout enterCodeLayout;
    private LinearLayout enterPwdLayout;
    private LinearLayout accountLayout;
    private LinearLayout passwordLayout;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button getCodeButton;
    private Button returnLoginButton;
    private Button finishButton;
    private AreaCodeSelector areaCodeSelector;
    private TextView areaListText;
    private TextView titleView;
    private TextView accountTextView;
    private TextView passwordTextView;
    private RecoverPwdPresenter presenter;
    private ImageView passwordToggleIcon;
    private ImageView areaListIcon;
    /**
     * Holds the selectable area entries taken from SdkUtils.blankPadding; bindViews scans them to
     * preselect the configured default.
     */
    private String[] areaCodes;
    /**
     * Used both as the first label shown on the code button and as the countdown length, so 60
     * gives a 60000 ms timer.
     */
    private int countDownSeconds = 60;
    /**
     * Kept so onDestroyView can cancel the countdown before its callbacks touch views that are
     * gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * phoneNum comes from the fragment arguments and prefills the phone field; account is stored
     * by showResetResult and passed on by navigateToLogin.
     */
    private String phoneNum, account;
    private boolean passwordVisible = false;
    private View splitLine;

    /**
     * Returns a fragment with no arguments; a caller that wants the phone field prefilled must set
     * arguments with the phone key before onCreate runs.
     */
    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    /**
     * Replaces this page with the login fragment, flagged through its arguments to open in login
     * mode and carrying the account from showResetResult, which is still null if no reset result
     * was shown.
     */
    private void navigateToLogin() {
        WyAccountRegisterOrLoginFragment wyAccountRegisterOrLoginFragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_key_is_login_view", "string")), true);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_key_wk_account", "string")), account);
        wyAccountRegisterOrLoginFragment.setArguments(bundle);
        ActivityStack activityStack = new ActivityStack(23);
        new WyAccountLoginPresenter(wyAccountRegisterOrLoginFragment, activityStack);
        SdkUtils.replaceFragment(getFragmentManager(), wyAccountRegisterOrLoginFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * Undoes the countdown look from onSmsSent: re-enables the button, restores the width captured
     * there and changes the label to the re-send text. requestLayout is needed because the layout
     * params object is changed in place.
     */
    private void restoreCodeButtonWidth(int width) {
        getCodeButton.setEnabled(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        params.width = width;
        getCodeButton.setBackground(Utils.getContext().getResources().getDrawable(Utils.getIdentifier("osxg_shape_btn_blue_bg", "drawable")));
        SdkUtils.applyThemeColor(getCodeButton);
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        getCodeButton.setText(Utils.getString(Utils.getIdentifier("wy_re_send_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    private void bindViews(View view) {
        recoverPwdLayout = view.findViewById(Utils.getIdentifier("wy_recover_pwd_ll", "id"));
        titleView = view.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        enterPhoneLayout = view.findViewById(Utils.getIdentifier("wy_enter_phone_num_ll", "id"));
        enterPwdLayout = view.findViewById(Utils.getIdentifier("wy_enter_pwd_ll", "id"));
        enterCodeLayout = view.findViewById(Utils.getIdentifier("wy_enter_verification_code_ll", "id"));
        accountLayout = view.findViewById(Utils.getIdentifier("wy_account_ll", "id"));
        passwordLayout = view.findViewById(Utils.getIdentifier("wy_password_ll", "id"));
        passwordToggleIcon = view.findViewById(Utils.getIdentifier("wy_iv_psd_un_look", "id"));
        passwordEdit = view.findViewById(Utils.getIdentifier("wy_pwd_et", "id"));
        returnLoginButton = view.findViewById(Utils.getIdentifier("wy_return_login_btn", "id"));
        finishButton = view.findViewById(Utils.getIdentifier("wy_finish_btn", "id"));
        phoneEdit = view.findViewById(Utils.getIdentifier("wy_phone_num_et", "id"));
        codeEdit = view.findViewById(Utils.getIdentifier("wy_verification_code_et", "id"));
        getCodeButton = view.findViewById(Utils.getIdentifier("wy_get_verification_code_btn", "id"));
        splitLine = view.findViewById(Utils.getIdentifier("wy_split_line_view", "id"));
        accountTextView = view.findViewById(Utils.getIdentifier("wy_account_tv", "id"));
        passwordTextView = view.findViewById(Utils.getIdentifier("wy_password_tv", "id"));
        areaListText = view.findViewById(Utils.getIdentifier("wy_area_list_tv", "id"));
        areaListIcon = view.findViewById(Utils.getIdentifier("wy_area_list_iv", "id"));
        areaCodes = SdkUtils.blankPadding;

        // Preselect the entry that matches the configured default area code
        String defaultAreaCode = SdkConfig.defaultAreaCode;
        // With an empty default nothing is preselected and areaListText keeps its layout text.
        if (!TextUtils.isEmpty(defaultAreaCode)) {
            // An entry equal to the default code, or whose dial code equals it, wins at once;
            // otherwise the last entry containing the default code is used.
            String selected = null;
            for (String code : areaCodes) {
                // For an entry shaped like "Name +86" and a default of "+86", the text after the
                // last plus is "86", which matches the default with its plus stripped. An entry
                // with no plus is compared whole, because lastIndexOf gives -1 and substring(0)
                // keeps everything.
                if (code.equals(defaultAreaCode) || code.substring(code.lastIndexOf("+") + 1).equals(defaultAreaCode.replace("+", "").trim())) {
                    selected = code;
                    break;
                }
                if (code.contains(defaultAreaCode)) {
                    selected = code;
                }
            }
            if (selected != null) {
                areaListText.setText(selected);
            }
        }

        // The selection callback is empty, so this fragment takes no action on a pick; the dial
        // code is read from areaListText when it is needed.
        areaCodeSelector = new AreaCodeSelector(areaListText, new AreaCodeSelector.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(String option) {

            }
        });

        areaListText.setOnClickListener(this);
        areaListIcon.setOnClickListener(this);
        returnLoginButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);

        MarqueTextView.setupEditText(passwordEdit);
        MarqueTextView.setupEditText(codeEdit);

        SdkUtils.applyRoundBackground(recoverPwdLayout);
        SdkUtils.applyThemeColor(getCodeButton);
        SdkUtils.applyThemeColor(finishButton);
        SdkUtils.applyThemeColor(returnLoginButton);
    }

    /**
     * Static entry point used by the countdown's onFinish to restore the code button on the given
     * fragment.
     */
    public static void resetCodeButton(RecoverPwdFragment recoverPwdFragment, int width) {
        recoverPwdFragment.restoreCodeButtonWidth(width);
    }

    /**
     * Guards every click action that uses the presenter: with none set it logs and toasts an error
     * naming this class and returns false, so the caller does nothing more.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String string = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string"));
            String message = string + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            SdkUtils.logError(message);
            ToastUtil.toastShort(message);
            return false;
        }
        return true;
    }

    /**
     * Closes the selector if it is open; otherwise it shows the full area list by going through
     * the presenter's view field rather than calling showOptions directly, so it needs a
     * presenter.
     */
    private void toggleAreaSelector() {
        if (areaCodeSelector != null) {
            if (areaCodeSelector.isShowing()) {
                areaCodeSelector.dismiss();
            } else if (checkPresenter()) {
                ((RecoverPwdPresenterImpl) presenter).view.showOptions(SdkUtils.blankPadding);
            }
        }
    }

    @Override
    public void showTip(String str) {
        // Shows a confirm dialog with a title and the given text; the close listener dismisses it
        // whether or not the user confirmed.
        new CommonDialog(getActivity(), true, Utils.getIdentifier("wy_my_dialog", "style"), str, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirmed) {
                dialog.dismiss();
            }
        }).setSureText(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))).setTitleText(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string"))).show();
    }

    @Override
    public void showResetResult(String account, String password) {
        this.account = account;
        finishButton.setVisibility(View.GONE);
        enterPhoneLayout.setVisibility(View.GONE);
        enterPwdLayout.setVisibility(View.GONE);
        enterCodeLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        returnLoginButton.setVisibility(View.VISIBLE);
        accountTextView.setText(account);
        passwordTextView.setText(password);
    }


    public void assignPresenter(RecoverPwdPresenter recoverPwdPresenter) {
        presenter = recoverPwdPresenter;
    }

    @Override
    public void showOptions(String[] strArr) {
        if (areaCodeSelector != null) {
            areaCodeSelector.show(strArr);
        }
    }


    @Override
    public void onSmsSent() {
        // Disables the button and shows the remaining seconds on a white background until the
        // timer ends.
        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        getCodeButton.setText(countDownSeconds + "");

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        // Captured before the width shrinks so onFinish can put the original width back.
        int originalWidth = params.width;
        params.width = (int) Utils.getDimen(Utils.getIdentifier("wy_count_down_width", "dimen"));
        getCodeButton.requestLayout();

        // Ticks once a second; each tick shows whole seconds left, so 59400 ms remaining shows
        // "59" through integer division.
        countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000L) {
            @Override
            public void onFinish() {
                RecoverPwdFragment.resetCodeButton(RecoverPwdFragment.this, originalWidth);
            }

            @Override
            public void onTick(long millisUntilFinished) {

                getCodeButton.setText(millisUntilFinished / 1000 + "");
            }
        }.start();
    }

    @Override
    public String getDialCode() {
        // Returns everything from the last plus sign onward, plus sign included, so "Name +86"
        // gives "+86"; the area text is expected to contain a plus sign.
        String areaText = areaListText.getText().toString();
        int plusIndex = areaText.lastIndexOf("+");
        areaText = areaText.substring(plusIndex);
        return areaText;
    }

    @Override
    public String getPhoneNumber() {
        // Prefixes the trimmed phone input with the same dial code, so "+86" and " 5551234 " give
        // "+865551234".
        String areaText = areaListText.getText().toString();
        int plusIndex = areaText.lastIndexOf("+");
        areaText = areaText.substring(plusIndex);
        return areaText + phoneEdit.getText().toString().trim();
    }

    @Override
    public String getSmsCode() {
        return codeEdit.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return passwordEdit.getText().toString().trim();
    }


    /**
     * Runs after onCreateView has bound the views, so phoneEdit exists when the number from the
     * arguments is written into it.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneEdit.setText(phoneNum);

        }
    }

    @Override
    public void onClick(View v) {
        // View ids are compared with identifiers looked up by name at runtime, so the branches
        // depend on those resource names existing in the layout.
        if (v.getId() == Utils.getIdentifier("wy_finish_btn", "id")) {
            if (checkPresenter()) {
                RecoverPwdPresenterImpl presenter = (RecoverPwdPresenterImpl) this.presenter;
                SmsView smsView = presenter.view;
                // The full number, dial code included, is stored on the presenter and checked
                // against the dial code; if it fails, control drops to the wrong-number message
                // below.
                presenter.phone = smsView.getPhoneNumber();
                if (Utils.isPhoneNumberValid(presenter.phone, smsView.getDialCode())) {
                    presenter.code = smsView.getSmsCode();
                    if (TextUtils.isEmpty(presenter.code)) {
                        smsView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_verification_code", "string")));
                        return;
                    }
                    String dialCode = smsView.getDialCode();
                    String newPassword = smsView.getNewPassword();
                    // The minimum password length comes from an integer resource, and shorter
                    // passwords stop the request with a length message.
                    if (newPassword.length() < Utils.getInt(Utils.getIdentifier("wy_pwd_min_length", "integer"))) {
                        smsView.showMsg(Utils.getString(Utils.getIdentifier("wy_pwd_length", "string")));
                        return;
                    } else if (!TextUtils.isEmpty(dialCode) && !TextUtils.isEmpty(presenter.phone) && !Utils.isPhoneNumberValid(presenter.phone, dialCode)) {
                        smsView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
                        return;
                    } else {
                        // Only a hex digest of the new password goes into the request, while the
                        // plain password is handed to LoginCallback.
                        String passwordHash = SdkUtils.digestHex(newPassword.getBytes());
                        String mobile = presenter.phone;
                        String smsCode = presenter.code;
                        LoginCallback callback = new LoginCallback(0, presenter, newPassword);
                        HttpClient client = HttpClient.getInstance();
                        SdkRequestFactory.getInstance();

                        ReqResetPwdBody requestBody = new ReqResetPwdBody();
                        // The request timestamp is in whole seconds, not milliseconds.
                        String timestampSeconds = String.valueOf(System.currentTimeMillis() / 1000L);
                        ReqBodyApp appBody = SdkRequestFactory.buildAppBody();
                        ReqBodyDevice deviceBody = SdkRequestFactory.buildDeviceBody();
                        ReqBodySdk sdkBody = SdkRequestFactory.buildSdkBody();
                        requestBody.setDial_code(dialCode);
                        requestBody.setMobile(mobile);
                        requestBody.setSms_code(smsCode);
                        requestBody.setNew_password(passwordHash);
                        requestBody.setApp(appBody);
                        requestBody.setDevice(deviceBody);
                        requestBody.setSdk(sdkBody);
                        requestBody.setTimestamp(timestampSeconds);
                        // The JSON body is gzip-compressed, and the signature passed alongside it
                        // is computed over those compressed bytes, so both must come from the same
                        // array.
                        String json = SdkRequestFactory.toJson2(requestBody);
                        String resolvedUrl = HttpClient.resolveUrl("BaseUrlResetPassword", SdkConfig.resetPasswordUrl);
                        byte[] compress = SdkUtils.gzipCompress(json);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compress);
                        // If no reset URL resolves, a parameter-error toast is shown and no
                        // request is made.
                        if (!TextUtils.isEmpty(resolvedUrl)) {
                            // The request runs on the IO scheduler, its result is delivered on the
                            // main thread to LoginCallback, and retries follow RetryTransformer.
                            client.apiService.recoverPwd(resolvedUrl, SdkUtils.signHash(compress), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(new RetryTransformer()).subscribe(callback);
                            return;
                        } else {
                            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_reset_pwd_parameter_error", "string")));
                            return;
                        }
                    }
                }
                smsView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            }
        } else if (v.getId() == Utils.getIdentifier("wy_area_list_tv", "id") || v.getId() == Utils.getIdentifier("wy_area_list_iv", "id")) {
            toggleAreaSelector();
        } else if (v.getId() == Utils.getIdentifier("wy_return_login_btn", "id")) {
            navigateToLogin();
        } else if (v.getId() == Utils.getIdentifier("wy_get_verification_code_btn", "id")) {
            if (checkPresenter()) {
                RecoverPwdPresenterImpl presenter2 = (RecoverPwdPresenterImpl) this.presenter;
                SmsView smsView = presenter2.view;
                String dialCode = smsView.getDialCode();
                String phone = smsView.getPhoneNumber();
                // The number is only rejected when both the dial code and phone are non-empty and
                // invalid; if either is empty the code request still goes out.
                if (!TextUtils.isEmpty(dialCode) && !TextUtils.isEmpty(phone) && !Utils.isPhoneNumberValid(phone, dialCode)) {
                    smsView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
                    return;
                }
                SmsCodeObserver callback = new SmsCodeObserver(presenter2, 1);
                HttpClient client2 = HttpClient.getInstance();
                SdkRequestFactory.getInstance();
                // The purpose value sent with the SMS code request is read from a string resource.
                String purpose = Utils.getString(Utils.getIdentifier("wy_sms_code_forget_pwd", "string"));
                client2.requestVerificationCode(SdkRequestFactory.buildSmsCodeRequest(dialCode, phone, purpose), callback);
            }
        } else if (v.getId() == Utils.getIdentifier("wy_iv_psd_un_look", "id")) {
            // HideReturnsTransformationMethod shows the password as plain text, while
            // PasswordTransformationMethod masks it again; the icon changes to match.
            if (!passwordVisible) {
                passwordToggleIcon.setImageResource(Utils.getIdentifier("osxg_iv_psd_look", "drawable"));
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordToggleIcon.setImageResource(Utils.getIdentifier("osxg_iv_psd_unlook", "drawable"));
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordVisible = !passwordVisible;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // The phone number is read under a key that is itself a string resource; it stays null
            // when absent and onActivityCreated then skips the prefill.
            phoneNum = getArguments().getString(Utils.getString(Utils.getIdentifier("wy_key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated without attaching, and bindViews must run before any of the view
        // fields are used.
        View view = layoutInflater.inflate(Utils.getIdentifier("osxg_dialog_recover_pwd", "layout"), viewGroup, false);
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer here stops onTick and onFinish from updating the code button after
        // the view is destroyed.
        super.onDestroyView();
        dismissAreaSelector();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused for the key listener below to receive
        // hardware key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Consume the back key release so the page cannot be left with it
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Action 1 is KeyEvent.ACTION_UP and key code 4 is KEYCODE_BACK, so only the back
                // key release is reported as handled.
                return 1 == event.getAction() && 4 == keyCode;
            }
        });
    }


    @Override
    public void setPresenter(Object obj) {
        // Casts the given object without a check, so anything that is not a RecoverPwdPresenter
        // throws ClassCastException.
        assignPresenter((RecoverPwdPresenter) obj);
    }

    @Override
    public void showMsg(String str) {
        ToastUtil.toastShort(str);
    }


    @Override
    public void goBack() {
        // Returns to the previous entry on the fragment back stack.
        getFragmentManager().popBackStack();
    }


    /**
     * Static accessor that hands out the fragment's code button.
     */
    public static Button codeButtonOf(RecoverPwdFragment fragment) {
        return fragment.getCodeButton;
    }

    /**
     * Safe to call before bindViews, since it does nothing while no selector exists; onDestroyView
     * calls it to close an open list.
     */
    public void dismissAreaSelector() {
        if (areaCodeSelector != null) {
            areaCodeSelector.dismiss();
        }
    }
}
