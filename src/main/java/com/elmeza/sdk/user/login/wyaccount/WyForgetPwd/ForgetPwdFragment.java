/*
 * Shows a forgot-password panel with contact lines filled from SdkConfig, and it offers two
 * actions. When the activity is created, each contact line or the contact button is hidden if its
 * SdkConfig value is empty; otherwise the value is appended to a localized prefix. Clicking the
 * contact button opens Osxg_SDK.facebookPage with a URL derived from SdkConfig.orderId. Three taps
 * on the customer icon within two seconds replace this fragment with WyCheckInfoFragment in the
 * wy_base_fragment container. The tap history is kept in clickTimes and is reset after each
 * successful trigger.
 */
package com.elmeza.sdk.user.login.wyaccount.WyForgetPwd;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elmeza.api.Osxg_SDK;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.utils.Utils;

import app.login.SdkUtils;
import app.login.SdkConfig;

/**
 * @PackageName:com.elmeza.sdk.user.login.wyaccount.WyForgetPwd
 * @Description: 遗忘密码
 *
 */

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout rootLayout;
    private LinearLayout pleaseCallQLayout;
    private LinearLayout pleaseCallPhoneLayout;
    private TextView customerServiceTextView;
    private TextView qTextView;
    private TextView phoneTextView;
    private ImageView customerIconImage;
    private Button contactButton;
    private ImageView customerServiceImage;
    private ImageView qImage;
    private ImageView phoneImage;

    /**
     * Number of icon taps needed to open the info page; it sets the length of clickTimes both at
     * construction and on each reset.
     */
    private int clickLimit = 3;
    /**
     * Sliding window of the last clickLimit tap times in uptime milliseconds, oldest first; a zero
     * slot means no tap has filled it yet.
     */
    private long[] clickTimes = new long[clickLimit];
    /**
     * Longest allowed gap between the oldest recorded tap and the current uptime for the gesture
     * to count.
     */
    private long clickIntervalMillis = 2000;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //用xml文件创建了一个view然后返回给系统显示
        View view = inflater.inflate(Utils.getIdentifier("osxg_dialog_forget_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(Utils.getIdentifier("wy_root_ll", "id"));
        pleaseCallQLayout = view.findViewById(Utils.getIdentifier("wy_please_call_customer_q_ll", "id"));
        pleaseCallPhoneLayout = view.findViewById(Utils.getIdentifier("wy_please_call_customer_phone_ll", "id"));
        customerServiceTextView = view.findViewById(Utils.getIdentifier("wy_please_call_customer_service_tv", "id"));
        qTextView = view.findViewById(Utils.getIdentifier("wy_please_call_customer_q_tv", "id"));
        phoneTextView = view.findViewById(Utils.getIdentifier("wy_please_call_customer_phone_tv", "id"));
        customerIconImage = view.findViewById(Utils.getIdentifier("wy_wy_customer_icon_iv", "id"));
        contactButton = view.findViewById(Utils.getIdentifier("wy_contact_customer", "id"));
        customerServiceImage = view.findViewById(Utils.getIdentifier("wy_please_call_customer_service_iv", "id"));
        qImage = view.findViewById(Utils.getIdentifier("wy_please_call_customer_q_iv", "id"));
        phoneImage = view.findViewById(Utils.getIdentifier("wy_please_call_customer_phone_iv", "id"));

        contactButton.setOnClickListener(this);
        qTextView.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        customerIconImage.setOnClickListener(this);

        SdkUtils.applyRoundBackground(rootLayout);
        SdkUtils.applyThemeColor(contactButton);
        SdkUtils.applyThemeColor(customerIconImage);
        SdkUtils.applyThemeColor(customerServiceImage);
        SdkUtils.applyThemeColor(qImage);
        SdkUtils.applyThemeColor(phoneImage);

        SdkUtils.applyTextColor(customerServiceTextView);
        SdkUtils.applyTextColor(qTextView);
        SdkUtils.applyTextColor(phoneTextView);


    }

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after initViews, so every field here is bound. An empty or null orderId hides
        // the contact button, which matches the onClick branch that ignores an empty orderId.
        if (TextUtils.isEmpty(SdkConfig.orderId)) {
            contactButton.setVisibility(View.GONE);
        }

        // For example, if payChannel is set, qTextView shows the wy_contact_customer_q string
        // followed directly by that value, with no separator; if it is empty, the whole row is
        // removed with GONE so it takes no space.
        if (!TextUtils.isEmpty(SdkConfig.payChannel)) {
            String pleaseCallQ = Utils.getString(Utils.getIdentifier("wy_contact_customer_q", "string"));
            qTextView.setText(new StringBuilder().append(pleaseCallQ).append(SdkConfig.payChannel).toString());
        } else {
            pleaseCallQLayout.setVisibility(View.GONE);
        }

        // Same pattern as above: payAmount is appended to the wy_contact_customer_service string,
        // or its row is removed when empty.
        if (!TextUtils.isEmpty(SdkConfig.payAmount)) {
            String pleaseCallPhone = Utils.getString(Utils.getIdentifier("wy_contact_customer_service", "string"));
            phoneTextView.setText(new StringBuilder().append(pleaseCallPhone).append(SdkConfig.payAmount).toString());
        } else {
            pleaseCallPhoneLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == Utils.getIdentifier("wy_back_login_btn", "id")) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == Utils.getIdentifier("wy_wy_customer_icon_iv", "id")) {
            //点击时间左移一位
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            //记录最后一次点击时间
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            //在间隔时间内连续点击，打开检查信息页
            if (clickTimes[0] >= (SystemClock.uptimeMillis() - clickIntervalMillis)) {
                // Example with a 2000 ms interval: taps at uptime 10000, 10800 and 11500 leave
                // [10000, 10800, 11500], and 10000 >= 11500 - 2000 = 9500, so the page opens. Taps
                // at 10000, 11000 and 12500 give 10000 < 10500, so nothing happens.
                showCheckInfo();
                // A fresh zeroed array means the next trigger needs three new taps, not just one
                // more.
                clickTimes = new long[clickLimit];
            }
        } else if (v.getId() == Utils.getIdentifier("wy_contact_customer", "id")) {
            // orderId is used as the target. A value starting with "http" is passed on unchanged;
            // any other value is parsed as a URI and its url query parameter is used instead.
            String url = SdkConfig.orderId;
            if (!TextUtils.isEmpty(SdkConfig.orderId)) {
                if (!url.startsWith("http")) {
                    url = SdkUtils.getQueryParam(Uri.parse(SdkConfig.orderId), "url");
                }
                Osxg_SDK.facebookPage(activity, url);
            }
        }
    }

    private void showCheckInfo() {
        WyCheckInfoFragment checkInfoFragment = WyCheckInfoFragment.newInstance();
        // The container id is looked up by name at runtime, like every other resource in this
        // fragment.
        SdkUtils.replaceFragment(getFragmentManager(), checkInfoFragment, Utils.getIdentifier("wy_base_fragment", "id"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
