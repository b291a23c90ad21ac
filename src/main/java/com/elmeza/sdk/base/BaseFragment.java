package com.elmeza.sdk.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.elmeza.sdk.utils.Utils;

/**
 * Base of the SDK's screens. The root view swallows touches, and the back view of the layout
 * (wy_back_iv, else wy_back_login_btn) goes back.
 */
public class BaseFragment extends Fragment implements View.OnTouchListener {

    protected Activity activity;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same view under the two names the screens use. Null when the layout has neither id.
     */
    protected View backButton;
    protected View backBtn;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        View root = getView();
        if (root == null) return;
        root.setOnTouchListener(this);
        View back = root.findViewById(Utils.getIdentifier("wy_back_iv", "id"));
        if (back == null) back = root.findViewById(Utils.getIdentifier("wy_back_login_btn", "id"));
        backButton = back;
        backBtn = back;
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    public void hideFragment() {
        if (getView() != null) getView().setVisibility(View.GONE);
    }

    public void showFragment() {
        if (getView() != null) getView().setVisibility(View.VISIBLE);
    }

    public void onKeyboardShown() {
    }
}
