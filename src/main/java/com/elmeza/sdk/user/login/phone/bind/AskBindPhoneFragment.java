/*
 * Shows the prompt to bind a phone number after a phone login, using the account info and action
 * string passed in its arguments. If the action contains "mobile_must", initViews skips the choice
 * and replaces this page with BindPhoneFragment at once. Otherwise the user either opens the bind
 * page or closes the login view and continues. Back-key events are swallowed while it is shown.
 */
package com.elmeza.sdk.user.login.phone.bind;

import lifecycle.ActivityStack;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.utils.Utils;

import app.login.BindPhonePresenter;
import app.login.SdkUtils;

public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout bindPhoneLayout;
    private TextView bindPhoneButton;
    private TextView continueLoginButton;
    private UserInfo accountInfo;
    private String realNameAction;

    /**
     * realNameAction must be non-null here; it is only set from arguments in onCreate, which runs
     * before onCreateView.
     */
    private void initViews(View view) {
        bindPhoneLayout = view.findViewById(Utils.getIdentifier("wy_bind_phone_rl", "id"));
        bindPhoneButton = view.findViewById(Utils.getIdentifier("wy_bind_phone_btn", "id"));
        continueLoginButton = view.findViewById(Utils.getIdentifier("wy_continue_login_btn", "id"));
        bindPhoneButton.setOnClickListener(this);
        continueLoginButton.setOnClickListener(this);
        // A forced bind replaces this fragment during view creation, so the prompt is not left for
        // the user to choose from.
        if (realNameAction.contains("mobile_must")) {
            showBindPhoneFragment();
        }
        SdkUtils.applyRoundBackground(bindPhoneLayout);
        SdkUtils.applyThemeColor(continueLoginButton);
        SdkUtils.applyThemeColor(bindPhoneButton);
    }

    /**
     * Forwards the account info and action to BindPhoneFragment under the same resource keys and
     * builds a BindPhonePresenter with it. The presenter is not kept here, and the new page takes
     * the wy_base_fragment container.
     */
    private void showBindPhoneFragment() {
        BindPhoneFragment newFragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), accountInfo);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")), realNameAction);
        newFragment.setArguments(bundle);
        ActivityStack activityStack = new ActivityStack(21);
        new BindPhonePresenter(newFragment, activityStack);
        SdkUtils.replaceFragment(getFragmentManager(), newFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * Choosing "continue" ends the login flow without binding.
     */
    public void closeLoginView() {
        Osxg_Middle.removeLoginView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Utils.getIdentifier("wy_bind_phone_btn", "id")) {
            showBindPhoneFragment();
        } else if (view.getId() == Utils.getIdentifier("wy_continue_login_btn", "id")) {
            closeLoginView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountInfo = getArguments().getParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")));
            realNameAction = getArguments().getString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("osxg_dialog_ask_bind_phone", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The root view is made focusable and given focus so that key events, including back, reach
     * the listener set here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return isBackPressed(keyCode, keyEvent);
            }

        });
    }

    // Consumes the back key so this page cannot be dismissed with it
    private boolean isBackPressed(int keyCode, KeyEvent keyEvent) {
        // Only the up event of the back key returns true; the down event and other keys return
        // false and are handled as usual.
        return KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
    }
}
