/*
 * Runs the screen that binds a phone number to the signed-in account: the user picks an area code,
 * types a number, requests an SMS code, then submits. Clicks read their inputs back through the
 * presenter's view field, so setPresenter must be called before any button is pressed, or
 * checkPresenter rejects the click. The get-code button sends a verification-code request, and
 * onSmsSent starts a countdown on that button. The finish button sends a gzip-compressed, signed
 * JSON bind request, and onBindSuccess flags the user center for refresh and removes the view. The
 * countdown timer is cancelled in onDestroyView.
 */
package com.elmeza.sdk.user.login.phone.bind;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.net.req.ReqBindPhone.ReqBindPhoneBody;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.elmeza.sdk.utils.AreaCodeSelector;
import com.elmeza.sdk.utils.MarqueTextView;
import com.elmeza.sdk.utils.Utils;

import app.login.BindPhoneContract;
import app.login.BindPhonePresenter;
import app.login.HttpClient;
import app.login.LoginView;
import app.login.PhoneBindSubscriber;
import app.login.RetryTransformer;
import app.login.SdkConfig;
import app.login.SdkRequestFactory;
import app.login.SdkUtils;
import app.login.ToastUtil;

public class BindPhoneFragment extends BaseFragment implements LoginView, View.OnClickListener {

    private Button getCodeBtn;
    private Button finishBtn;
    private ImageView closeIv;
    private EditText phoneEt;
    private EditText codeEt;
    private ImageView backIv;
    private TextView titleTv;
    private View splitLine;
    private LinearLayout fragmentLayout;
    private AreaCodeSelector areaCodeSelector;
    private TextView areaListTv;
    private ImageView areaListIv;
    private String[] areaCodes;
    /**
     * Serves as both the first label shown on the code button and the countdown length, so 60
     * gives a 60,000 ms timer.
     */
    private int countDownSeconds = 60;
    /**
     * Held so onDestroyView can cancel it; otherwise ticks would keep writing to the button after
     * the view is gone.
     */
    private CountDownTimer countDownTimer;
    private BindPhoneContract presenter;
    private UserInfo userInfo;
    private String realName;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast fails if the object is not a BindPhoneContract.
        setPresenter2((BindPhoneContract) presenter);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.toastShort(msg);
    }

    @Override
    public void showTip(String msg) {
        // Whichever button the user presses, the listener only dismisses the dialog.
        new CommonDialog(getActivity(), true, Utils.getIdentifier("wy_my_dialog", "style"), msg, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        }).setSureText(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string")))
                .setTitleText(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string"))).show();
    }

    public void setPresenter2(BindPhoneContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOptions(String[] options) {
        if (areaCodeSelector != null) {
            // Only hands the options to the selector; nothing happens if initViews has not yet
            // created it.
            areaCodeSelector.setAreaCodes(options);
        }
    }

    @Override
    public void onSmsSent() {
        splitLine.setVisibility(View.VISIBLE);
        getCodeBtn.setEnabled(false);
        getCodeBtn.setTextColor(Color.BLACK);
        getCodeBtn.setBackgroundColor(Color.WHITE);
        // Locks the code button and widens it for the countdown, keeping the old width so
        // resetCodeButton can restore it.
        getCodeBtn.setText(countDownSeconds + "");
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        // Captured before the width is overwritten below; the onFinish closure uses it to put the
        // layout back.
        final int originalWidth = layoutParams.width;
        layoutParams.width = (int) Utils.getDimen(Utils.getIdentifier("wy_count_down_width", "dimen"));
        getCodeBtn.requestLayout();
        countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms left shows "59".
                getCodeBtn.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                resetCodeButton(originalWidth);
            }
        }.start();
    }

    /**
     * Re-enables the button, restores its width, background, theme colour and white text, relabels
     * it as re-send, and hides the split line again.
     */
    private void resetCodeButton(int originalWidth) {
        getCodeBtn.setEnabled(true);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        layoutParams.width = originalWidth;
        getCodeBtn.setBackground(Utils.getContext().getResources().getDrawable(Utils.getIdentifier("osxg_shape_btn_blue_bg", "drawable")));
        SdkUtils.applyThemeColor(getCodeBtn);
        getCodeBtn.setTextColor(Color.WHITE);
        getCodeBtn.requestLayout();
        getCodeBtn.setText(Utils.getString(Utils.getIdentifier("wy_re_send_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    @Override
    public String getPhoneNumber() {
        // Returns the area text from its last '+' onward, so "Country +86" gives "+86"; the text
        // must contain a '+'.
        String text = areaListTv.getText().toString();
        String phoneCode = text.substring(text.lastIndexOf("+"));
        return phoneCode;
    }

    @Override
    public String getCountryCode() {
        String areaCode = areaListTv.getText().toString();
        // Joins the dial code with the trimmed typed number, so "+86" and "5551234" give
        // "+865551234".
        String code = areaCode.substring(areaCode.lastIndexOf("+"));
        String phone = phoneEt.getText().toString().trim();
        return code + phone;
    }

    @Override
    public String getSmsCode() {
        return codeEt.getText().toString().trim();
    }

    @Override
    public void onBindSuccess() {
        // Static flag set before the view is removed so the user center reloads its data.
        UserCenterSidebarFrameLayout.needRefresh = true;
        dismissLoginView();
    }

    public void dismissLoginView() {
        Osxg_Middle.removeLoginView();
        // 隐藏侧边栏
        if (UserCenterSidebarFrameLayout.bindingPhone) {
            CenterMagnetView.hideSidebar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes a resource id, so the TextView loads the string resource rather than showing the
        // number.
        titleTv.setText(Utils.getIdentifier("wy_bind_phone", "string"));
        if (backIv != null) {
            backIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("wy_area_list_tv", "id") || v.getId() == Utils.getIdentifier("wy_area_list_iv", "id")) {
            toggleAreaList();
        } else if (v.getId() == Utils.getIdentifier("wy_finish_btn", "id")) {
            String uid;
            // Prefers the uid from the passed account info, then SdkConfig.userId; with neither,
            // the click stops with a parameter error and sends nothing.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
                uid = userInfo.getUid();
            } else if (!TextUtils.isEmpty(SdkConfig.userId)) {
                uid = SdkConfig.userId;
            } else {
                uid = "";
            }
            if (TextUtils.isEmpty(uid)) {
                showMsg(Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")));
                return;
            }
            if (checkPresenter()) {
                String dialCode = getPhoneNumber();
                BindPhonePresenter bindPresenter = (BindPhonePresenter) presenter;
                // Inputs are read through the presenter's view, which is expected to be this
                // fragment.
                LoginView loginView = bindPresenter.view;
                String mobile = loginView.getCountryCode();
                // Both the number format and an empty SMS code are checked before any request is
                // built.
                if (!Utils.isPhoneNumberValid(mobile, loginView.getPhoneNumber())) {
                    loginView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
                    return;
                }
                String smsCode = loginView.getSmsCode();
                if (TextUtils.isEmpty(smsCode)) {
                    loginView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_verification_code", "string")));
                    return;
                }
                // The second argument is 1 here and 0 for the code request, so the shared
                // subscriber can tell the two replies apart.
                PhoneBindSubscriber subscriber = new PhoneBindSubscriber(bindPresenter, 1);
                HttpClient httpClient = HttpClient.getInstance();
                SdkRequestFactory requestFactory = SdkRequestFactory.getInstance();
                ReqBindPhoneBody body = new ReqBindPhoneBody();
                // Unix time in seconds, e.g. 1,700,000,000,123 ms becomes "1700000000".
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                ReqBodyUser user = requestFactory.buildUserBody(uid, "");
                body.setDial_code(dialCode);
                body.setMobile(mobile);
                body.setSms_code(smsCode);
                body.setUser(user);
                body.setTimestamp(timestamp);
                String json = requestFactory.toJson2(body);
                String url = httpClient.resolveUrl("BaseUrlBindPhone", SdkConfig.bindPhoneUrl);
                // The signature is computed over the compressed bytes, the same bytes sent as the
                // body, so the two must stay in step.
                byte[] data = SdkUtils.gzipCompress(json);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
                if (!TextUtils.isEmpty(url)) {
                    // The network call runs on the IO scheduler, results arrive on the main
                    // thread, and RetryTransformer decides whether failures are retried.
                    httpClient.apiService.bindPhone(url, SdkUtils.signHash(data), requestBody).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).retryWhen(new RetryTransformer()).subscribe(subscriber);
                    return;
                }
                // Reached only when no bind URL resolves; nothing is sent.
                ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_bind_phone_parameter_error", "string")));
            }
        } else if (v.getId() == Utils.getIdentifier("wy_get_verification_code_btn", "id")) {
            if (checkPresenter()) {
                BindPhonePresenter bindPresenter = (BindPhonePresenter) presenter;
                LoginView loginView = bindPresenter.view;
                String dialCode = loginView.getPhoneNumber();
                String mobile = loginView.getCountryCode();
                // A number is rejected only when both parts are present and fail validation; if
                // either part is empty the request still goes out.
                if (!TextUtils.isEmpty(dialCode) && !TextUtils.isEmpty(mobile) && !Utils.isPhoneNumberValid(mobile, dialCode)) {
                    loginView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
                    return;
                }
                PhoneBindSubscriber subscriber = new PhoneBindSubscriber(bindPresenter, 0);
                HttpClient httpClient = HttpClient.getInstance();
                SdkRequestFactory requestFactory = SdkRequestFactory.getInstance();
                String smsType = Utils.getString(Utils.getIdentifier("wy_sms_code_phone_bind", "string"));
                // A reply is expected to reach onSmsSent through the presenter, which starts the
                // countdown.
                httpClient.requestVerificationCode(requestFactory.buildSmsCodeRequest(dialCode, mobile, smsType), subscriber);
            }
        } else if (v.getId() == Utils.getIdentifier("wy_close_bing_phone_iv", "id")) {
            dismissLoginView();
        }
    }

    /**
     * On a missing presenter it both logs and toasts a message naming this class, then returns
     * false so the caller does nothing.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String msg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string"))
                    + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            SdkUtils.logError(msg);
            ToastUtil.toastShort(msg);
            return false;
        }
        return true;
    }

    private void toggleAreaList() {
        if (areaCodeSelector == null) {
            return;
        }
        if (areaCodeSelector.isShowing()) {
            areaCodeSelector.dismiss();
        } else {
            // When closed, it reloads the selector's options with SdkUtils.blankPadding via the
            // view's showOptions.
            if (checkPresenter()) ((BindPhonePresenter) presenter).view.showOptions(SdkUtils.blankPadding);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreate runs before onCreateView, so userInfo and realName are already set when
            // initViews reads realName.
            userInfo = getArguments().getParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")));
            realName = getArguments().getString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(Utils.getIdentifier("osxg_dialog_bind_phone", "layout"), container, false);
        root.setOnTouchListener(this);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        titleTv = (TextView) root.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        getCodeBtn = (Button) root.findViewById(Utils.getIdentifier("wy_get_verification_code_btn", "id"));
        finishBtn = (Button) root.findViewById(Utils.getIdentifier("wy_finish_btn", "id"));
        splitLine = root.findViewById(Utils.getIdentifier("wy_split_line_view", "id"));
        closeIv = (ImageView) root.findViewById(Utils.getIdentifier("wy_close_bing_phone_iv", "id"));
        phoneEt = (EditText) root.findViewById(Utils.getIdentifier("wy_phone_num_et", "id"));
        codeEt = (EditText) root.findViewById(Utils.getIdentifier("wy_verification_code_et", "id"));
        fragmentLayout = (LinearLayout) root.findViewById(Utils.getIdentifier("wy_fragment_bind_phone_ly", "id"));
        areaListTv = (TextView) root.findViewById(Utils.getIdentifier("wy_area_list_tv", "id"));
        areaListIv = (ImageView) root.findViewById(Utils.getIdentifier("wy_area_list_iv", "id"));

        // Preselects the area label: the last entry containing SdkConfig.wechatAppId wins, and an
        // empty value leaves the layout's default text.
        areaCodes = SdkUtils.blankPadding;
        String localCountryCode = SdkConfig.wechatAppId;
        if (!TextUtils.isEmpty(localCountryCode)) {
            for (String str : areaCodes) {
                if (str.contains(localCountryCode)) areaListTv.setText(str);
            }
        }


        // The selector is bound to areaListTv; its selection callback does nothing here.
        areaCodeSelector = new AreaCodeSelector(areaListTv, new AreaCodeSelector.OnAreaCodeSelectedListener() {
            @Override
            public void onSelected(String areaCode) {

            }
        });

        areaListTv.setOnClickListener(this);
        areaListIv.setOnClickListener(this);

        finishBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        // Applies the MarqueTextView setup to the code field.
        MarqueTextView.setupEditText(codeEt);

        // When realName contains "mobile_must", the close button is hidden so the screen cannot be
        // closed that way.
        if (realName != null && realName.contains("mobile_must")) {
            closeIv.setVisibility(View.GONE);
        }
        // Looked up last; onActivityCreated hides it if present.
        backIv = (ImageView) root.findViewById(Utils.getIdentifier("wy_back_iv", "id"));
        SdkUtils.applyRoundBackground(fragmentLayout);
        SdkUtils.applyThemeColor(getCodeBtn);
        SdkUtils.applyThemeColor(finishBtn);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the selector and stops the countdown so neither outlives the view.
        hideAreaSelector();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void hideAreaSelector() {
        if (areaCodeSelector != null) {
            areaCodeSelector.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's up event is consumed; its down event and all other keys are
                // returned as unhandled.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    // nothing need to do, back is disabled here
                    return true;
                }
                return false;
            }
        });
    }
}
