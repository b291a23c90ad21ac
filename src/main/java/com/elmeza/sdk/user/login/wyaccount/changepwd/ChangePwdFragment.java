/*
 * Runs the change-password screen: the user enters an old and a new password, and each field can
 * be toggled between masked and plain text. On finish, the bound ChangePwdPresenter's view
 * supplies both passwords, and each must be at least as long as the wy_pwd_min_length resource.
 * They are then hashed with SdkUtils.digestHex, wrapped with a user body and a seconds timestamp,
 * gzip-compressed, signed and posted through HttpClient's recoverPwd call, with LoginCallback
 * receiving the result on the main thread. A presenter must be bound through setPresenter before
 * finish does anything; the close icon dismisses the login view, and the Back key release is
 * swallowed.
 */
package com.elmeza.sdk.user.login.wyaccount.changepwd;

import android.os.Bundle;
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

import androidx.annotation.Nullable;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.net.req.ReqChangePwd.ReqChangePwdBody;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.utils.MarqueTextView;
import com.elmeza.sdk.utils.Utils;

import app.login.LoginCallback;
import app.login.HttpClient;
import app.login.PresenterBase;
import app.login.RetryTransformer;
import app.login.PhoneCodeView;
import app.login.ChangePwdPresenter;
import app.login.SdkRequestFactory;
import app.login.ToastUtil;
import app.login.SdkUtils;
import app.login.SdkConfig;

/**

 * @Description: 修改密码
 */

public class ChangePwdFragment extends BaseFragment implements PhoneCodeView, View.OnClickListener {

    /**
     * Set only through setPresenter or bindPresenter and null until then; onClick casts it to
     * ChangePwdPresenter.
     */
    private PresenterBase presenter;
    private LinearLayout rootLayout;
    private TextView titleTextView;
    private TextView accountTextView;
    private EditText oldPwdEditText;
    private EditText newPwdEditText;
    private ImageView newPwdToggleImage;
    private ImageView oldPwdToggleImage;
    /**
     * False means the next toggle tap switches that field to plain text.
     */
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;
    private Button finishButton;
    private ImageView closeImage;
    private ImageView backImage;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //用xml文件创建了一个view然后返回给系统显示
        View view = inflater.inflate(Utils.getIdentifier("osxg_dialog_change_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(Utils.getIdentifier("wy_change_pwd_ll", "id"));
        titleTextView = view.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        accountTextView = view.findViewById(Utils.getIdentifier("wy_account_tv", "id"));
        oldPwdEditText = view.findViewById(Utils.getIdentifier("wy_wy_old_pwd_tv", "id"));
        newPwdEditText = view.findViewById(Utils.getIdentifier("wy_new_pwd_tv", "id"));
        newPwdToggleImage = view.findViewById(Utils.getIdentifier("wy_iv_psd_un_look", "id"));
        oldPwdToggleImage = view.findViewById(Utils.getIdentifier("wy_iv_old_psd_un_look", "id"));
        finishButton = view.findViewById(Utils.getIdentifier("wy_finish_btn", "id"));
        closeImage = view.findViewById(Utils.getIdentifier("wy_close_change_pwd_iv", "id"));
        backImage = view.findViewById(Utils.getIdentifier("wy_back_iv", "id"));
        // The back icon may be absent from the layout; when present, it is hidden and never gets a
        // click listener.
        if (backImage != null) {
            backImage.setVisibility(View.GONE);
        }
        closeImage.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        newPwdToggleImage.setOnClickListener(this);
        oldPwdToggleImage.setOnClickListener(this);
        // Only the new-password field goes through MarqueTextView.limitInput; the old-password
        // field does not.
        MarqueTextView.limitInput(newPwdEditText);
        // The account line shows SdkConfig.accountName as it stands.
        accountTextView.setText(SdkConfig.accountName);
        SdkUtils.applyRoundBackground(rootLayout);
        SdkUtils.applyThemeColor(finishButton);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static ChangePwdFragment newInstance() {
        return new ChangePwdFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable in touch mode and focused, or the key listener below
        // never receives events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for KeyEvent.ACTION_UP (1) with KEYCODE_BACK (4). This
                // consumes the Back release so it does not reach the default back handling; the
                // down event and all other keys pass through.
                return 1 == event.getAction() && 4 == keyCode;
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleTextView.setText(getString(Utils.getIdentifier("wy_change_pwd_title", "string")));
    }

    @Override
    public void setPresenter(Object presenter) {
        // The argument is cast to PresenterBase, so any other type throws ClassCastException here.
        bindPresenter((PresenterBase) presenter);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.toastShort(msg);
    }

    @Override
    public void goBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public String getPhone() {
        // Returns the trimmed new password, which onClick reads as newPwd, whatever the interface
        // name suggests.
        return newPwdEditText.getText().toString().trim();
    }

    @Override
    public String getCode() {
        // Returns the trimmed old password, which onClick reads as oldPwd.
        return oldPwdEditText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("wy_finish_btn", "id")) {
            if (checkPresenter()) {
                ChangePwdPresenter changePwdPresenter = (ChangePwdPresenter) presenter;
                // Both passwords are read through the presenter's view, not directly from this
                // fragment's fields; they match only when this fragment is that view.
                PhoneCodeView changePwdView = changePwdPresenter.view;
                String oldPwd = changePwdView.getCode();
                String newPwd = changePwdView.getPhone();
                // Both trimmed passwords must be at least the wy_pwd_min_length integer long. For
                // example, with a value of 6, "abc123" passes, while "abc12" shows the
                // wy_pwd_length message and nothing is sent.
                if (newPwd.length() >= Utils.getInt(Utils.getIdentifier("wy_pwd_min_length", "integer"))
                        && oldPwd.length() >= Utils.getInt(Utils.getIdentifier("wy_pwd_min_length", "integer"))) {
                    String encodedOldPwd = SdkUtils.digestHex(oldPwd.getBytes());
                    String encodedNewPwd = SdkUtils.digestHex(newPwd.getBytes());
                    // The callback receives the hashed new password, not the plain text.
                    LoginCallback callback = new LoginCallback(2, changePwdPresenter, encodedNewPwd);
                    HttpClient httpClient = HttpClient.getInstance();
                    SdkRequestFactory.getInstance();
                    ReqChangePwdBody body = new ReqChangePwdBody();
                    // Unix time in whole seconds; for example, 1700000123456 ms becomes
                    // "1700000123".
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                    ReqBodyUser user = SdkRequestFactory.buildUserBody("", "");
                    body.setOld_password(encodedOldPwd);
                    body.setNew_password(encodedNewPwd);
                    body.setUser(user);
                    body.setTimestamp(timestamp);
                    String json = SdkRequestFactory.toJson2(body);
                    // The endpoint is resolved from a key plus SdkConfig.changePwdUrl. An empty
                    // result aborts with the parameter-error toast, and no request is made.
                    String url = HttpClient.resolveUrl("BaseUrlChangePassword", SdkConfig.changePwdUrl);
                    // The signature is computed over these gzip-compressed bytes, which are also
                    // the request body, so both must come from the same array.
                    byte[] bodyBytes = SdkUtils.gzipCompress(json);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyBytes);
                    if (!TextUtils.isEmpty(url)) {
                        // Network work runs on the io scheduler and results are delivered on the
                        // main thread; RetryTransformer handles errors before any final error
                        // reaches LoginCallback.
                        httpClient.apiService.recoverPwd(url, SdkUtils.signHash(bodyBytes), requestBody).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).retryWhen(new RetryTransformer()).subscribe(callback);
                    } else {
                        ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_change_pwd_parameter_error", "string")));
                    }
                } else {
                    changePwdView.showMsg(Utils.getString(Utils.getIdentifier("wy_pwd_length", "string")));
                }
            }
        } else if (v.getId() == Utils.getIdentifier("wy_close_change_pwd_iv", "id")) {
            // Close does not log out: setLoading(false) removes the login view and only hides the
            // sidebar.
            setLoading(false);
        } else if (v.getId() == Utils.getIdentifier("wy_iv_psd_un_look", "id")) {
            // The icon and the masking change together, and then the flag flips. For example,
            // starting from false, a tap shows plain text with the look icon and sets the flag to
            // true.
            if (!newPwdVisible) {
                newPwdToggleImage.setImageResource(Utils.getIdentifier("osxg_iv_psd_look", "drawable"));
                //设置明文
                newPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                newPwdToggleImage.setImageResource(Utils.getIdentifier("osxg_iv_psd_unlook", "drawable"));
                //设置暗文
                newPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            //切换状态
            newPwdVisible = !newPwdVisible;
        } else if (v.getId() == Utils.getIdentifier("wy_iv_old_psd_un_look", "id")) {
            // Mirrors the new-password toggle, using the old-password field and its own flag.
            if (!oldPwdVisible) {
                oldPwdToggleImage.setImageResource(Utils.getIdentifier("osxg_iv_psd_look", "drawable"));
                //设置明文
                oldPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                oldPwdToggleImage.setImageResource(Utils.getIdentifier("osxg_iv_psd_unlook", "drawable"));
                //设置暗文
                oldPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            //切换状态
            oldPwdVisible = !oldPwdVisible;
        }
    }

    /**
     * 关闭登录界面，pullUp 为 true 时退出登录
     *
     * @param pullUp
     */
    @Override
    public void setLoading(boolean pullUp) {
        // The login view is removed in both cases; pullUp only decides between logging out and
        // removing the sidebar, or just hiding the sidebar.
        Osxg_Middle.removeLoginView();
        if (pullUp) {
            //退出登录并移除悬浮按钮
            Osxg_SDK.logout(getActivity());
            CenterMagnetView.removeSidebar();
        } else {
            CenterMagnetView.hideSidebar();
        }
    }

    /**
     * 绑定Presenter
     *
     * @param presenter
     */
    public void bindPresenter(PresenterBase presenter) {
        this.presenter = presenter;
    }

    /**
     * 判断mPresenter 是否已经创建
     *
     * @return
     */
    private boolean checkPresenter() {
        // With no presenter, an error naming this class is logged and shown as a toast, and the
        // finish click then does nothing.
        if (presenter == null) {
            String msg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string"))+",msg :"+getClass().getSimpleName()+" mPresenter is null";
            SdkUtils.logError(msg);
            ToastUtil.toastShort(msg);
            return false;
        }
        return true;
    }
}
