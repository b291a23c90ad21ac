/*
 * Runs the phone-number login screen: the user picks an area code, types a number, asks for an SMS
 * code and logs in with that code. Click handlers read the fields back through the presenter's
 * LoginView2, which is this fragment's own getters, then hand requests built by SdkRequestFactory
 * to HttpClient with observers that report back to the presenter. The presenter must be supplied
 * through setPresenter before any button works. A shared CountDownTimer locks the send-code button
 * for the resend delay, and onDestroyView cancels it.
 */
package com.elmeza.sdk.user.login.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.utils.AreaCodeSelector;
import com.elmeza.sdk.utils.MarqueTextView;
import com.elmeza.sdk.utils.Utils;

import app.login.ConfigHolder;
import app.login.HttpClient;
import app.login.BasePresenter;
import app.login.LoginResultObserver;
import app.login.LoginView2;
import app.login.PhoneLoginPresenter;
import app.login.SdkConfig;
import app.login.SdkRequestFactory;
import app.login.SdkUtils;
import app.login.SmsCodeObserver;
import app.login.ToastUtil;

public class PhoneLoginFragment extends BaseFragment implements LoginView2, View.OnClickListener {
    /**
     * Resend delay in seconds; it seeds countDownSeconds, so the timer runs 60 × 1000 = 60000 ms.
     */
    private static final int COUNT_DOWN = 60;

    private EditText phoneEditText;
    private EditText codeEditText;
    private Button loginButton;
    private LinearLayout loginLayout;
    private Button sendCodeButton;
    private String[] areaCodes;
    private AreaCodeSelector areaCodeSelector;
    private View splitLine;
    private TextView areaCodeText;
    private ImageView areaCodeIcon;
    private int countDownSeconds = COUNT_DOWN;
    private String initialPhoneNum;
    private BasePresenter presenter;
    private CountDownTimer countDownTimer;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    /**
     * Static accessor so the anonymous CountDownTimer in hideLoading can reach the button through
     * PhoneLoginFragment.this.
     */
    public static Button getSendCodeButton(PhoneLoginFragment fragment) {
        return fragment.sendCodeButton;
    }

    /**
     * Undoes the countdown look set in hideLoading: it re-enables the button, restores the saved
     * width, background, theme and white text, shows the resend label and hides the split line.
     */
    private void resetSendButton(int originalWidth) {
        sendCodeButton.setEnabled(true);
        ((LinearLayout.LayoutParams) sendCodeButton.getLayoutParams()).width = originalWidth;
        sendCodeButton.setBackground(Utils.getContext().getResources().
                getDrawable(Utils.getIdentifier("osxg_shape_btn_blue_bg", "drawable")));
        SdkUtils.applyThemeColor(sendCodeButton);
        sendCodeButton.setTextColor(Color.WHITE);
        // The width was changed on the existing LayoutParams object, so requestLayout is needed
        // for the new width to be measured.
        sendCodeButton.requestLayout();
        sendCodeButton.setText(Utils.getString(Utils.getIdentifier("wy_re_send_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    /**
     * All view ids are looked up by resource name at runtime through Utils.getIdentifier rather
     * than through R constants.
     */
    private void initViews(View view) {
        phoneEditText = (EditText) view.findViewById(Utils.getIdentifier("wy_phone_num_et", "id"));
        codeEditText = (EditText) view.findViewById(Utils.getIdentifier("wy_verification_code_et", "id"));
        loginButton = (Button) view.findViewById(Utils.getIdentifier("wy_login_btn", "id"));
        loginLayout = (LinearLayout) view.findViewById(Utils.getIdentifier("wy_fragment_phone_login_ly", "id"));
        sendCodeButton = (Button) view.findViewById(Utils.getIdentifier("wy_get_verification_code_btn", "id"));
        splitLine = view.findViewById(Utils.getIdentifier("wy_split_line_view", "id"));
        areaCodeText = (TextView) view.findViewById(Utils.getIdentifier("wy_area_list_tv", "id"));
        areaCodeIcon = (ImageView) view.findViewById(Utils.getIdentifier("wy_area_list_iv", "id"));

        MarqueTextView.setMarquee(codeEditText);
        // The area list comes from SdkUtils.blankPadding; the same array is later passed to
        // showMenu by handleBackPress.
        areaCodes = SdkUtils.blankPadding;

        String areaCode = SdkConfig.wechatAppId;
        if (!TextUtils.isEmpty(areaCode)) {
            // The loop has no break, so if several entries contain the configured value, the last
            // match stays in areaCodeText.
            for (String candidate : areaCodes) {
                if (candidate.contains(areaCode)) {
                    areaCodeText.setText(candidate);
                }
            }
        }

        // The selection callback is empty, so choosing an area is expected to update areaCodeText
        // inside AreaCodeSelector itself.
        areaCodeSelector = new AreaCodeSelector(areaCodeText, new AreaCodeSelector.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(String str) {
            }
        });
        areaCodeText.setOnClickListener(this);
        areaCodeIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        SdkUtils.applyRoundBackground(loginLayout);
        SdkUtils.applyThemeColor(sendCodeButton);
        SdkUtils.applyThemeColor(loginButton);
    }

    /**
     * Static entry point used by the timer's onFinish to reset the button with the width saved
     * before the countdown.
     */
    public static void restoreSendButton(PhoneLoginFragment fragment, int originalWidth) {
        fragment.resetSendButton(originalWidth);
    }

    /**
     * Validates area code, number and SMS code, then sends the login request. The values are read
     * through the presenter's loginFragment, not straight from the fields.
     */
    private void checkAndLogin() {
        if (checkPresenter()) {
            Activity activity = getActivity();
            PhoneLoginPresenter phoneLoginPresenter = (PhoneLoginPresenter) presenter;
            LoginView2 loginView = phoneLoginPresenter.loginFragment;
            String areaCode = loginView.getAccountName();
            // getPassword already prefixes the area code, so for "+86" and "13800000000" phoneNum
            // is "+8613800000000".
            String phoneNum = loginView.getPassword();
            if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(phoneNum) && Utils.isPhoneNumberValid(phoneNum, areaCode)) {
                String verificationCode = loginView.getToken();
                if (TextUtils.isEmpty(verificationCode)) {
                    loginView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_verification_code", "string")));
                } else {
                    LoginResultObserver observer = new LoginResultObserver(phoneLoginPresenter, activity, phoneNum);
                    HttpClient httpClient = HttpClient.getInstance();
                    SdkRequestFactory requestFactory = SdkRequestFactory.getInstance();
                    String loginType = Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string"));
                    // The request takes three empty strings, then the login type, area code,
                    // prefixed number, SMS code and null. The same login-type string is passed
                    // again as the second argument.
                    httpClient.login(
                            requestFactory.buildLoginRequest(
                                    "",
                                    "",
                                    "",
                                    loginType,
                                    areaCode,
                                    phoneNum,
                                    verificationCode,
                                    null),
                            Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string")),
                            observer);
                }
            } else {
                loginView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            }
        }
    }

    /**
     * Guard used by every presenter-based action; when the presenter was never attached, it logs
     * and toasts the error instead of going on.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String logTag = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string"));
            String key = ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            SdkUtils.logError(logTag + key);
            ToastUtil.toastShort(logTag + key);
            return false;
        }
        return true;
    }

    /**
     * Called when the area code text or icon is tapped. A tap closes the selector if it is open;
     * otherwise it refills it with the area list through the presenter's view.
     */
    private void handleBackPress() {
        if (areaCodeSelector == null) {
            return;
        }
        // A tap while the selector is showing only dismisses it, so a second tap toggles it closed
        // rather than reloading it.
        if (areaCodeSelector.isShowing()) {
            areaCodeSelector.dismiss();
            return;
        }

        if (checkPresenter()) {
            PhoneLoginPresenter phoneLoginPresenter = (PhoneLoginPresenter) presenter;
            phoneLoginPresenter.loginFragment.showMenu(SdkUtils.blankPadding);
        }
    }

    /**
     * Requests an SMS code for the chosen area and number; the SmsCodeObserver reports the result
     * to the presenter.
     */
    private void requestVerificationCode() {
        if (checkPresenter()) {
            SdkUtils.logLong("area:" + getAccountName() + ",phone：" + getPassword());
            PhoneLoginPresenter phoneLoginPresenter = (PhoneLoginPresenter) presenter;
            LoginView2 loginView = phoneLoginPresenter.loginFragment;
            String areaCode = loginView.getAccountName();
            String phoneNum = loginView.getPassword();
            if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(phoneNum) || Utils.isPhoneNumberValid(phoneNum, areaCode)) {
                SmsCodeObserver observer = new SmsCodeObserver(phoneLoginPresenter, 0);
                HttpClient httpClient = HttpClient.getInstance();
                SdkRequestFactory requestFactory = SdkRequestFactory.getInstance();
                String smsType = Utils.getString(Utils.getIdentifier("wy_sms_code_login", "string"));
                httpClient.requestVerificationCode(
                        requestFactory.buildSmsCodeRequest(
                                areaCode,
                                phoneNum,
                                smsType),
                        observer
                );
            } else {
                loginView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            }
        }
    }

    /**
     * Closes the login UI after a successful login; the privacy flag read from the shared
     * preferences is not used.
     */
    @Override
    public void onLoginFinished() {
        // ConfigHolder.config.prefsOrDialog is cast to SharedPreferences, so this assumes it holds
        // a SharedPreferences at this point.
        SharedPreferences preferences = (SharedPreferences) ConfigHolder.config.prefsOrDialog;
        preferences.getBoolean("wy_user_privacy_is_show", false);
        Osxg_Middle.removeLoginView();
    }

    /**
     * Replaces this page with AskBindPhoneFragment in the wy_base_fragment container. It passes
     * the account and action under the same string-resource keys that AskBindPhoneFragment reads
     * in onCreate.
     */
    @Override
    public void showMobileBinding(UserInfo accountInfo, String realNameAction) {
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), accountInfo);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")), realNameAction);
        fragment.setArguments(bundle);
        SdkUtils.replaceFragment(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showPage(String url) {
        // Shows the given url in a CommonDialog titled with the warm-prompt text; both dialog
        // buttons just dismiss it.
        new CommonDialog(getActivity(), true, Utils.getIdentifier("wy_my_dialog", "style"), url, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        }).setSureText(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string")))
                .setTitleText(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string")))
                .show();
    }

    public void attachPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMenu(String[] results) {
        if (areaCodeSelector != null) {
            areaCodeSelector.setAreaCodes(results);
        }
    }

    /**
     * Despite the name, it starts the resend countdown: the button is disabled, turned white with
     * black text, narrowed to wy_count_down_width and labelled with the remaining seconds.
     */
    @Override
    public void hideLoading() {
        splitLine.setVisibility(View.VISIBLE);
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(Color.BLACK);
        sendCodeButton.setBackgroundColor(Color.WHITE);
        sendCodeButton.setText(countDownSeconds + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sendCodeButton.getLayoutParams();
        // Saved before the width is overwritten and made final so onFinish can restore it.
        final int originalWidth = layoutParams.width;
        layoutParams.width = (int) Utils.getDimen(Utils.getIdentifier("wy_count_down_width", "dimen"));
        sendCodeButton.requestLayout();
        countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows "59" and the last tick before
                // onFinish shows "0" or "1".
                getSendCodeButton(PhoneLoginFragment.this).setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                restoreSendButton(PhoneLoginFragment.this, originalWidth);
            }

        }.start();
    }

    /**
     * Returns the text from the last "+" on, so "China +86" gives "+86". With no "+", lastIndexOf
     * is -1 and substring throws StringIndexOutOfBoundsException.
     */
    @Override
    public String getAccountName() {
        String selected = areaCodeText.getText().toString();
        return selected.substring(selected.lastIndexOf("+"));
    }

    @Override
    public String getPassword() {
        // Same area code extraction as getAccountName, with the trimmed phone input appended to
        // it.
        String selected = areaCodeText.getText().toString();
        String areaCode = selected.substring(selected.lastIndexOf("+"));
        String phoneInput = phoneEditText.getText().toString().trim();
        return areaCode + phoneInput;
    }

    @Override
    public String getToken() {
        return codeEditText.getText().toString().trim();
    }

    /**
     * Runs after onCreateView, so phoneEditText exists when the number read from the arguments in
     * onCreate is filled in.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (!TextUtils.isEmpty(initialPhoneNum)) {
            phoneEditText.setText(initialPhoneNum);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Utils.getIdentifier("wy_area_list_tv", "id") || view.getId() == Utils.getIdentifier("wy_area_list_iv", "id")) {
            handleBackPress();
            return;
        }

        if (view.getId() == Utils.getIdentifier("wy_login_btn", "id")) {
            checkAndLogin();
            return;
        }

        if (view.getId() == Utils.getIdentifier("wy_get_verification_code_btn", "id")) {
            requestVerificationCode();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            initialPhoneNum = arguments.getString(Utils.getString(Utils.getIdentifier("wy_key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("osxg_dialog_phone_login", "layout"), container, false);
        // The root view registers this fragment as its touch listener before the child views are
        // wired.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    /**
     * Cancelling stops onTick and onFinish from updating the send button after the view is torn
     * down; dismissing the selector closes its popup with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissAreaSelector();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The presenter arrives as Object and is cast to BasePresenter. The click handlers later cast
     * it to PhoneLoginPresenter.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((BasePresenter) presenter);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.toastShort(msg);
    }

    public void dismissAreaSelector() {
        if (areaCodeSelector != null) {
            areaCodeSelector.dismiss();
        }
    }
}
