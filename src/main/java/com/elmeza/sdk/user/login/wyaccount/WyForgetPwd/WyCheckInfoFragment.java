/*
 * Displays a read-only diagnostic page listing SdkConfig values, the SDK version, the app package
 * name and the init-extend JSON from SdkRequestFactory. The page is reached through
 * ForgetPwdFragment's hidden tap gesture. All text is built once in initViews when the view is
 * created, and tapping the close label pops the fragment back stack.
 */
package com.elmeza.sdk.user.login.wyaccount.WyForgetPwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.utils.Utils;

import app.login.SdkRequestFactory;
import app.login.SdkUtils;
import app.login.SdkConfig;

public class WyCheckInfoFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout rootLayout;
    private TextView closeTextView;
    private TextView checkInfoTextView;
    /**
     * Stays empty unless run_env (SdkConfig.shareImage) is exactly "test", in which case it takes
     * SdkConfig.payResult. Its slot in the text is present either way, just blank when empty.
     */
    private String extraInfo = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //用xml文件创建了一个view然后返回给系统显示
        View view = inflater.inflate(Utils.getIdentifier("osxg_dialog_check_info", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        rootLayout= view.findViewById(Utils.getIdentifier("wy_root_ll", "id"));
        checkInfoTextView=view.findViewById(Utils.getIdentifier("wy_check_info_tv", "id"));
        closeTextView = view.findViewById(Utils.getIdentifier("wy_close_check_info_tv", "id"));
        closeTextView.setOnClickListener(this);

        SdkUtils.applyRoundBackground(rootLayout);
        SdkUtils.applyThemeColor(closeTextView);

        if (SdkConfig.shareImage.equals("test")) {
            extraInfo=SdkConfig.payResult;
        }

        // The returned instance is not used. The call is kept ahead of the buildInitExtend() read
        // below.
        SdkRequestFactory.getInstance();
        // Each entry is followed by a line holding a single space, which puts gaps between
        // entries. The last block is buildInitExtend()'s JSON passed through SdkUtils.formatJson.
        // The values are read when the view is created and are not refreshed afterwards.
        checkInfoTextView.setText("server_version："+SdkConfig.shareContent+"\n"+" "+"\n"
                                 +" run_env："+SdkConfig.shareImage+"\n"+" "+"\n"
                                 +"timestamp："+SdkConfig.shareUrl+"\n"+" "+"\n"
                                 +"product_id："+SdkConfig.payNotice+"\n"+" "+"\n"
                                 +"versionId："+SdkConfig.channelId+"\n"+" "+"\n"
                                 +"packageId："+SdkConfig.gameId+"\n"+" "+"\n"
                                 +"campaignId："+SdkConfig.clientId+"\n"+" "+"\n"
                                 +"Osxg_SDKVersion："+SdkConfig.sdkVersion+"\n"+" "+"\n"
                                 +"packageId："+Utils.getContext().getPackageName()+"\n"+" "+"\n"
                                 +extraInfo+"\n"+" "+"\n"
                                 +SdkUtils.formatJson(SdkRequestFactory.buildInitExtend().toString()));
        SdkUtils.applyTextColor(checkInfoTextView);
    }


    public static WyCheckInfoFragment newInstance() {
        return new WyCheckInfoFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // The close label is the only view given this listener, so clicks with other ids fall
        // through and do nothing.
        if(v.getId() == Utils.getIdentifier("wy_close_check_info_tv", "id")){
            getFragmentManager().popBackStack();
        }
    }
}
