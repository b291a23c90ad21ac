/*
 * Runs the payment flow in a frameless, non-cancelable dialog that swaps child fragments into one
 * container. getInstance hands out a single shared object. show3 stores the payment data and shows
 * the shared instance. onCreate then picks a screen: an order status check when Osxg_Middle.xodId
 * is set, LocFragment when payment info is present and complete, or an error otherwise. Error
 * paths report failure to Osxg_Middle.sPayCallbackListener, show a message and call onRemove,
 * which dismisses the shared instance and clears it so the next getInstance builds a fresh dialog.
 */
package com.elmeza.sdk.user.colt;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.api.InitUtil;
import com.elmeza.sdk.base.BaseDialogFragment;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.user.colt.loc.LocFragment;
import com.elmeza.sdk.user.colt.wsl.CheckXodStatusFragment;
import com.elmeza.sdk.utils.Utils;

import app.login.LoginCallback2;
import app.login.MessageView;
import app.login.NoOpPresenter;
import app.login.NoopLoginCallback;
import app.login.SdkUtils;
import app.login.ToastUtil;

public class XodDialogFrame extends BaseDialogFragment implements MessageView {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads; onRemove sets it back to null.
     */
    public static volatile XodDialogFrame instance = null;
    private LoginCallback2 presenter;
    private XPayInfo payInfo;
    private String orderId;
    private ResultCreateOrderBody orderResult; // 下单结果
    private String xodType = "";

    /**
     * The bundle key is the resolved text of the wy_order_id string, not the resource name. The
     * child goes into the view whose id is wy_base_fragment, and is committed even if state has
     * been saved.
     */
    private void showCheckStatus(String orderId) {
        Fragment fragment = new CheckXodStatusFragment();
        Bundle bundle = new Bundle();
        int stringId = Utils.getIdentifier("wy_order_id", "string");
        bundle.putString(Utils.getString(stringId), orderId);
        fragment.setArguments(bundle);
        FragmentManager fmg = getChildFragmentManager();
        FragmentTransaction ft = fmg.beginTransaction();
        int baseFragmentId = Utils.getIdentifier("wy_base_fragment", "id");
        ft.replace(baseFragmentId, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The lock is taken only while instance is null. The second check inside it stops two threads
     * that both saw null from creating two dialogs.
     */
    public static XodDialogFrame getInstance() {
        if (instance == null) {
            synchronized (XodDialogFrame.class) {
                if (instance == null) {
                    instance = new XodDialogFrame();
                }
            }
        }
        return instance;
    }

    /**
     * 检查支付信息是否完整
     */
    private boolean checkPayInfo() {
        // Requires payInfo to be non-null. onCreate calls this only in that branch. On failure it
        // shows an error, removes the dialog and returns false, so onCreate stops before showSmsTip.
        if (TextUtils.isEmpty(payInfo.getCpBillNo())
                || TextUtils.isEmpty(payInfo.getOrderAmount())
                || TextUtils.isEmpty(payInfo.getUid())) {

            // The uid is appended to the message, which is shown as a toast and then in a dialog.
            // showErrorDialog already calls onRemove, so the onRemove below finds instance null
            // and does nothing.
            showMsg(Utils.getString(Utils.getIdentifier(
                    "wy_input_completely", "string")) + ",msg:uid:" + payInfo.getUid());
            showErrorDialog(Utils.getString(Utils.getIdentifier(
                    "wy_input_completely", "string")) + ",msg:uid:" + payInfo.getUid());
            onRemove();
            return false;
        }
        return true;
    }

    /**
     * 显示XODFrameFragment
     * @param activity
     * @param pPayInfo
     * @param wyOrderId
     * @param pOrderResult 下单结果
     * @param storeType 支付渠道
     */
    public void show3(Activity activity, XPayInfo pPayInfo, String wyOrderId, ResultCreateOrderBody pOrderResult, String storeType) {
        // These fields are read by onCreate, which runs after show, so they must be set first.
        // They reach the shown dialog only when show3 is called on the object getInstance
        // returned.
        this.payInfo = pPayInfo;
        this.orderId = wyOrderId;
        this.xodType = storeType;
        this.orderResult = pOrderResult;
        if (pPayInfo != null && pPayInfo.getOrderAmount() != null) {
            // Copies the amount into a shared static, skipped when the info or its amount is null.
            FusionUtil.sdkTag = pPayInfo.getOrderAmount();
        }
        if (activity != null) {
            // setCancelable(false) keeps the back key and outside taps from dismissing the payment
            // dialog.
            instance.show(activity.getFragmentManager(), "pay");
            instance.setCancelable(false);
        } else {
            // With no activity nothing is shown; the user gets a toast, the error is logged, and
            // the fields stay set.
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier(
                    "wy_pay_parameter_error", "string"))); // 支付参数异常
            SdkUtils.logError("支付参数异常，检测到空值参数");
        }
    }

    @Override
    public void showSmsTip(String wyOrderId) {
        LocFragment fragment = LocFragment.newInstance();
        Bundle b = new Bundle();
        b.putParcelable("paymentInfo", this.payInfo);
        // Falls back to the stored order id when the argument is empty. onCreate passes
        // Osxg_Middle.xodId only in the branch where it is empty, so there the stored id is used.
        String effectiveOrderId = TextUtils.isEmpty(wyOrderId) ? this.orderId : wyOrderId;
        b.putString(Utils.getString(Utils.getIdentifier(
                "wy_order_id", "string")), effectiveOrderId);
        b.putString("mChooseXodType", this.xodType);
        // The order result is added only when present, keyed by the resolved text of
        // wy_order_info.
        if (orderResult != null) {
            int stringId = Utils.getIdentifier("wy_order_info", "string");
            b.putSerializable(Utils.getString(stringId), orderResult);
        }
        fragment.setArguments(b);
        fragment.setPresenter(new NoOpPresenter());
        FragmentManager fmg = getChildFragmentManager();
        FragmentTransaction ft = fmg.beginTransaction();
        int baseFragmentId = Utils.getIdentifier("wy_base_fragment", "id");
        ft.replace(baseFragmentId, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 错误弹窗
     */
    public void showErrorDialog(String msg) {
        // A failure for wy_pay_fail goes to the pay callback only when a listener is registered;
        // the center ball is shown again either way.
        CallBackListener<String> listener = Osxg_Middle.sPayCallbackListener;
        if (listener != null) {
            StringResources.fail("wy_pay_fail", "string", listener);
        }
        InitUtil.showCenterBallEnabled = true;
        Osxg_Middle.showCenterBall();
        Activity activity = null;
        // Prefers the attached activity, falls back to Osxg_Middle.mainActivity, and uses a toast
        // when neither exists.
        if (getActivity() != null) {
            activity = getActivity();
        } else {
            activity = Osxg_Middle.mainActivity;
        }
        if (activity != null) {
            new CommonDialog(activity,
                    true, Utils.getIdentifier("wy_my_dialog", "style"),
                    msg, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                }
            }).setSureText(Utils.getString(Utils.getIdentifier(
                            "wy_game_confirm", "string")))
                    .setCancelText("")
                    .setTitleText("")
                    .show();
        } else {
            ToastUtil.toastShort(msg);
        }
        // Every error ends the dialog, however the message was shown.
        onRemove();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int stringId = Utils.getIdentifier("wy_transparent_theme", "style");
        // With no frame and a transparent theme, the layout from onCreateView is the only visible
        // content.
        setStyle(DialogFragment.STYLE_NO_FRAME, stringId);

        // An existing order id takes priority over new payment info, so a pending order is checked
        // rather than paid again.
        if (!TextUtils.isEmpty(Osxg_Middle.xodId)) {
            showCheckStatus(Osxg_Middle.xodId);
        } else if (payInfo != null) {
            if (!checkPayInfo()) {
                return;
            }
            // Goes through the Object overload, which casts back to LoginCallback2.
            setPresenter((Object) new NoopLoginCallback());
            showSmsTip(Osxg_Middle.xodId);
        } else {
            showMsg(Utils.getString(Utils.getIdentifier(
                    "wy_input_completely", "string")) + ",msg:mXodInfo is null");
            showErrorDialog(Utils.getString(Utils.getIdentifier(
                    "wy_input_completely", "string")) + ",msg:mXodInfo is null");
            // Reached when no payment info was stored before onCreate ran. The error path has
            // already reported the failure and removed the dialog.
            SdkUtils.logError("pay接口onCreate参数异常,mXodInfo is null,wyOrderId:" + this.orderId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int stringId = Utils.getIdentifier("osxg_activity_xod", "layout");
        View view2 = inflater.inflate(stringId, container, false);
        return view2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Acts on the shared instance, not necessarily this one. Once it is cleared, repeated calls do
     * nothing until getInstance creates a new dialog.
     */
    public void onRemove() {
        if (instance != null) {
            instance.dismissAllowingStateLoss();
            instance = null;
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException for any argument that is not a LoginCallback2.
        this.setPresenter((LoginCallback2) presenter);
    }

    public void setPresenter(LoginCallback2 loginPresenter) {
        this.presenter = loginPresenter;
    }

    public void showMsg(String msg) {
        ToastUtil.toastShort(msg);
    }
}
