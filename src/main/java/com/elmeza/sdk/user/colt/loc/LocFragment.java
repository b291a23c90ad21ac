/*
 * Presents the payment methods of an already created order and sends the chosen one to a payment
 * path. onCreate reads the payment info, order id, order body and an optional preset method type
 * from the fragment arguments. onCreateView then either pays with the preset type at once or
 * builds a chooser list; picking a row updates the amount rows and button text through
 * updateAmountViews. The continue button passes selectedIndex to selectPayMethod, which records
 * price and currency in FusionUtil and then starts a channel payment, reports success to a static
 * fusion callback, or opens a web or popup payment page. Failures report through the static
 * listener in Osxg_Middle and close the hosting activity, and the paying flag stops cancel and
 * repeat launches once a web payment has started.
 */
package com.elmeza.sdk.user.colt.loc;

import app.text.StringBuilderUtil;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.elmeza.sdk.user.colt.wsl.CheckXodStatusFragment;
import com.elmeza.sdk.user.colt.wsl.WslFragment;
import com.elmeza.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.login.OtherPresenter;
import app.login.BaseView;
import app.login.SdkUtils;
import app.login.SdkConfig;

/**
 * Acts as its own click listener for the close and continue controls, and as a BaseView so a
 * presenter can be attached through setPresenter.
 */
public class LocFragment extends BaseFragment implements BaseView, View.OnClickListener {
    private OtherPresenter presenter;
    private TextView totalTitleView;
    private TextView totalAmountView;
    private TextView discountTitleView;
    private TextView discountAmountView;
    private TextView phoneView;
    private ImageView closeImage;
    private Button continueButton;
    /**
     * Raw list of HashMap rows built in bindViews, one per payment method in server order, and
     * handed to XodAdapter.
     */
    private ArrayList itemList;
    private ListView listView;
    private ProgressDialog progressDialog;
    private LinearLayout coltLayout;
    private LinearLayout orderInfoLayout;
    private LinearLayout discountLayout;
    /**
     * Defaults to an empty string, and selectPayMethod fails the payment with "order id is null"
     * while it stays empty.
     */
    private String orderId;
    /**
     * Index into the order's pay_method list. It starts at 0 so that pressing continue without
     * touching the list pays with the first method, which is also the row drawn as checked.
     */
    private int selectedIndex;
    private ResultCreateOrderBody orderBody;
    /**
     * Set only by launchWebPay and never cleared here; once true, cancelPay returns at once and
     * later web launches are ignored.
     */
    private boolean paying;
    private XPayInfo paymentInfo;
    /**
     * Payment type preset by the caller. When it is non-empty, onCreateView picks the matching
     * method without showing the list, and selectPayMethod starts the channel payment itself
     * instead of handing off through the success callback.
     */
    private String mChooseXodType;

    /**
     * Empty-string defaults let the TextUtils.isEmpty checks behave the same whether or not
     * arguments were supplied.
     */
    public LocFragment() {
        this.paying = false;
        this.orderId = "";
        this.selectedIndex = 0;
        this.mChooseXodType = "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so phoneView is set only when bindViews ran; on the preset-type
        // path it is still null and showTitle does nothing.
        this.showTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that Utils.isFastDoubleClick reports as a rapid repeat, so one press
        // cannot cancel or pay twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        // View ids are looked up by resource name at run time, so these names must match the ids
        // used in the layout that onCreateView inflates.
        if (v.getId() == Utils.getIdentifier("wy_close_colt_iv", "id")) {
            this.cancelPay();
            return;
        }

        if (v.getId() == Utils.getIdentifier("wy_continue_colt_btn", "id")) {
            // Pays with the last row the adapter reported, or with the first method if no row was
            // ever tapped.
            this.selectPayMethod(this.selectedIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its constructor default. The keys for the order id
        // and order body are string resource values, so the sender must build its bundle with the
        // same resources, as openWebPay and showCheckStatus do for the order id.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.paymentInfo = arguments.getParcelable("paymentInfo");
            this.orderId = arguments.getString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")));
            this.orderBody = (ResultCreateOrderBody) arguments.getSerializable(Utils.getString(Utils.getIdentifier("wy_order_info", "string")));
            this.mChooseXodType = arguments.getString("mChooseXodType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("osxg_dialog_loc_xod", "layout"), container, false);
        view.setOnTouchListener(this);
        // A preset type with an order switches to direct payment. Example: for method types [a, b,
        // c] and a preset of b, the loop stops at index 1, stores it and calls selectPayMethod(1).
        // The views are never bound on this path, and the match here is exact equality, unlike the
        // substring checks in selectPayMethod.
        if (!TextUtils.isEmpty(this.mChooseXodType) && this.orderBody != null) {
            List<ResultCreateOrderPaymentMethod> methods = this.orderBody.getOrder().getPay_method();
            int index = 0;
            while (true) {
                if (index >= methods.size()) {
                    break;
                } else if (methods.get(index).getType().equals(this.mChooseXodType)) {
                    this.selectedIndex = index;
                    this.selectPayMethod(index);
                    return view;
                } else {
                    ++index;
                }
            }

            // Reached only when no method type equals the preset; failPay reports the error and
            // closes the activity.
            this.failPay("the pay type is not exist");
        } else {
            // Without a preset type or without an order body, the normal chooser screen is built.
            this.bindViews(view);
        }

        return view;
    }

    /**
     * Returns a fragment with no arguments. The caller must set them before the fragment is
     * created, or orderBody stays null and bindViews stops right after wiring the two buttons.
     */
    public static LocFragment newInstance() {
        return new LocFragment();
    }

    public void attachPresenter(OtherPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Cancels the payment unless a web payment is already running.
     */
    private void cancelPay() {
        if (this.paying) {
            return;
        }

        // Reports the cancel to the shared pay listener with the cancel text resource through
        // StringResources.fail, then dismisses any progress dialog and closes the activity.
        CallBackListener<String> listener = Osxg_Middle.sPayCallbackListener;
        if (listener != null) {
            StringResources.fail("wy_already_cancel_pay", "string", listener);
        }

        this.dismissProgress();
        this.closeXodActivity();
    }

    /**
     * Closing goes through Osxg_Middle.removeXodActivity, so this fragment never finishes its
     * activity itself.
     */
    public void closeXodActivity() {
        Osxg_Middle.removeXodActivity();
    }

    private void dismissProgress() {
        // Dismisses only a dialog that exists and is showing, so it is harmless to call on any
        // path.
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Shared failure exit: dismisses progress, reports to the listener if one is set, and always
     * closes the activity.
     */
    public void failPay(String message) {
        this.dismissProgress();
        CallBackListener listener = Osxg_Middle.sPayCallbackListener;
        if (listener != null) {
            // The message sent is the localized failure text followed by ",msg:" and the reason,
            // so a missing order id arrives as that text plus ",msg:order id is null".
            listener.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:" + message);
        }

        this.closeXodActivity();
    }

    /**
     * Builds the arguments WslFragment needs (order id, payment URL, three display flags and the
     * payment info) and swaps it into the wy_base_fragment container. It does not check or set
     * paying; launchWebPay is the guarded entry point.
     */
    public void openWebPay(String payUrl, boolean showWebPay, boolean showBack, boolean followScreen) {
        WslFragment fragment = WslFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")), this.orderId);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_key_pay_url", "string")), payUrl);
        bundle.putBoolean("is_show_web_pay", showWebPay);
        bundle.putBoolean("is_show_back", showBack);
        bundle.putBoolean("is_follow_screen", followScreen);
        bundle.putParcelable("paymentInfo", this.paymentInfo);
        fragment.setArguments(bundle);
        SdkUtils.replaceFragment(this.getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void setPresenter(Object presenter) {
        // Casts without checking, so any presenter other than an OtherPresenter throws
        // ClassCastException here.
        this.attachPresenter(((OtherPresenter) presenter));
    }

    private void bindViews(View view) {
        // Resolves every view by resource name, even those used only when the order has more than
        // one method.
        this.coltLayout = view.findViewById(Utils.getIdentifier("wy_colt_ll", "id"));
        this.orderInfoLayout = view.findViewById(Utils.getIdentifier("wy_pay_order_info_ll", "id"));
        this.totalTitleView = view.findViewById(Utils.getIdentifier("wy_pay_order_total_title_tv", "id"));
        this.totalAmountView = view.findViewById(Utils.getIdentifier("wy_pay_order_total_amount_tv", "id"));
        this.discountLayout = view.findViewById(Utils.getIdentifier("wy_pay_order_discount_amount_ll", "id"));
        this.discountTitleView = view.findViewById(Utils.getIdentifier("wy_pay_order_discount_title_tv", "id"));
        this.discountAmountView = view.findViewById(Utils.getIdentifier("wy_pay_order_discount_amount_tv", "id"));
        this.phoneView = view.findViewById(Utils.getIdentifier("wy_customer_service_phone_tv", "id"));
        this.closeImage = view.findViewById(Utils.getIdentifier("wy_close_colt_iv", "id"));
        this.continueButton = view.findViewById(Utils.getIdentifier("wy_continue_colt_btn", "id"));
        this.listView = view.findViewById(Utils.getIdentifier("wy_colt_list_view", "id"));
        // Listeners are wired before the order body check, so the close button still cancels when
        // no order was passed.
        this.closeImage.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        if (this.orderBody == null) {
            return;
        }

        if (this.orderBody.getOrder() != null) {
            if (this.orderBody.getOrder().getAmount() != null) {
                // The button shows the continue label, a space and the order amount, for example
                // the label followed by " 9.99" when the amount is 9.99.
                StringBuilder text = StringBuilderUtil.of(Utils.getString(Utils.getIdentifier("wy_pay_continue", "string")), " ");
                text.append(this.orderBody.getOrder().getAmount());
                this.continueButton.setText(text.toString());
            } else {
                this.continueButton.setText(Utils.getString(Utils.getIdentifier("wy_pay_continue", "string")));
            }
        }

        if (this.orderBody.getOrder() != null && this.orderBody.getOrder().getPay_method() != null) {
            List<ResultCreateOrderPaymentMethod> methods = this.orderBody.getOrder().getPay_method();
            if (methods.isEmpty()) {
                return;
            }
            // The first method sets the initial amount rows because it is the method selected by
            // default.
            this.updateAmountViews(methods.get(0));
            // With a single method that has neither note nor discount text there is nothing to
            // choose between, so the list is skipped and that method is paid at once.
            if (methods.size() == 1 && TextUtils.isEmpty(methods.get(0).getNote()) && TextUtils.isEmpty(methods.get(0).getDiscount_text())) {
                this.selectPayMethod(0);
                return;
            }

            this.itemList = new ArrayList();
            int index;
            for (index = 0; index < methods.size(); ++index) {
                // Row keys are the names XodAdapter reads; a missing note is stored as an empty
                // string rather than left out.
                HashMap item = new HashMap();
                item.put("wy_colt_info_type_title", methods.get(index).getName());
                if (!TextUtils.isEmpty(methods.get(index).getNote())) {
                    item.put("wy_colt_info_type_note", methods.get(index).getNote());
                } else {
                    item.put("wy_colt_info_type_note", "");
                }

                item.put("wy_colt_left_icon", methods.get(index).getLogo());
                // Only row 0 gets the checked icon, matching the default selectedIndex of 0.
                if (index == 0) {
                    item.put("wy_colt_right_icon", Utils.getIdentifier("osxg_iv_coupon_true", "drawable"));
                } else {
                    item.put("wy_colt_right_icon", Utils.getIdentifier("osxg_iv_xod_un_check", "drawable"));
                }

                this.itemList.add(item);
            }

            XodAdapter adapter = new XodAdapter(this.itemList, Utils.getContext(), Utils.getIdentifier("osxg_xod_list_item", "layout"));
            this.listView.setAdapter(adapter);
            adapter.setListener(new XodAdapter.SelectListener() {
                @Override
                public void onSelect(View view, int index, boolean isSelected) {
                    selectedIndex = index;
                    if (orderBody.getOrder() != null) {
                        // pay_method was already checked to be non-null and non-empty in
                        // bindViews, and the adapter indexes the same list, so the index lines up
                        // with itemList.
                        ResultCreateOrderPaymentMethod method = (ResultCreateOrderPaymentMethod) orderBody.getOrder().getPay_method().get(index);
                        updateAmountViews(method);
                    }
                }
            });
            // Styling is applied only when the method list was built; the single-method and
            // empty-list paths return before this point.
            SdkUtils.applyRoundBackground(this.coltLayout);
            SdkUtils.applyThemeColor(this.continueButton);
        }
    }

    /**
     * Redraws the amount summary and button text for one method. The order info block shows only
     * when is_discount equals "1" and amount_text is non-null; inside it, the discount row shows
     * only when discount_text is non-null. Any other is_discount value hides the block.
     */
    private void updateAmountViews(ResultCreateOrderPaymentMethod method) {
        if (method == null) return;
        
        // Handle amount display based on payment method
        if (method.getIs_discount() != null && method.getIs_discount().equals("1")) {
            if (method.getAmount_text() != null) {
                // Show order info and total amount
                if (this.orderInfoLayout.getVisibility() == View.GONE) {
                    this.orderInfoLayout.setVisibility(View.VISIBLE);
                }
                this.totalTitleView.setText(Utils.getString(Utils.getIdentifier("wy_pay_order_title", "string")));
                this.totalAmountView.setText(method.getAmount_text());
                
                // Handle discount display
                if (method.getDiscount_text() != null) {
                    if (this.discountLayout.getVisibility() == View.GONE) {
                        this.discountLayout.setVisibility(View.VISIBLE);
                    }
                    this.discountTitleView.setText(Utils.getString(Utils.getIdentifier("wy_pay_order_discount_title", "string")));
                    this.discountAmountView.setText(method.getDiscount_text());
                } else {
                    if (this.discountLayout.getVisibility() == View.VISIBLE) {
                        this.discountLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Hide order info if no amount text
                if (this.orderInfoLayout.getVisibility() == View.VISIBLE) {
                    this.orderInfoLayout.setVisibility(View.GONE);
                }
            }
        } else {
            this.orderInfoLayout.setVisibility(View.GONE);
        }
        
        // Update continue button text
        if (method.getAmount() != null) {
            // Same label format as bindViews, but using the selected method's amount, so switching
            // rows can change the price on the button.
            StringBuilder text = StringBuilderUtil.of(Utils.getString(Utils.getIdentifier("wy_pay_continue", "string")), " ");
            text.append(method.getAmount());
            this.continueButton.setText(text.toString());
        } else {
            this.continueButton.setText(Utils.getString(Utils.getIdentifier("wy_pay_continue", "string")));
        }
        
        // Scroll to selected item if needed
        if (this.listView != null && this.selectedIndex >= 0) {
            // The scroll is posted so it runs after the list has laid out its rows, and it reads
            // selectedIndex when it runs rather than when it was posted.
            this.listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPosition(selectedIndex);
                }
            });
        }
    }

    /**
     * Marks paying before opening the page, so a second continue tap or a cancel after this point
     * does nothing.
     */
    private void launchWebPay(String pay_url, boolean is_show_web_pay, boolean is_show_back, boolean is_follow_screen) {
        if (this.paying) {
            return;
        }

        this.setPaying();
        this.openWebPay(pay_url, is_show_web_pay, is_show_back, is_follow_screen);
    }

    /**
     * Expects orderBody to hold a non-null order whose pay_method list has an entry at
     * selectedIndex; otherwise the lookup throws. A null orderBody instead fails the payment.
     */
    private void selectPayMethod(int selectedIndex) {
        if (this.orderBody != null) {
            ResultCreateOrderPaymentMethod selectedMethod = (ResultCreateOrderPaymentMethod) this.orderBody.getOrder().getPay_method().get(selectedIndex);
            
            // Store payment price and currency from selected method
            if (selectedMethod.getPrice() != null && !TextUtils.isEmpty(selectedMethod.getPrice())) {
                FusionUtil.payAmount = selectedMethod.getPrice();
            }
            if (selectedMethod.getCurrency() != null && !TextUtils.isEmpty(selectedMethod.getCurrency())) {
                FusionUtil.payCurrency = selectedMethod.getCurrency();
            }
            
            // A method with a null type does nothing at all, and the activity stays open.
            if (selectedMethod.getType() != null) {
                if (!TextUtils.isEmpty(this.orderId)) {
                    // Shift each letter of the type forward by three before comparing it
                    char[] chars = selectedMethod.getType().toCharArray();
                    
                    for (int i = 0; i < chars.length; i++) {
                        if (Character.isLowerCase(chars[i])) {
                            // Worked values: 'a' (97) gives (97-94)%26+97 = 100, 'd'; 'x' (120)
                            // gives 26%26+97 = 97, 'a', so the shift wraps. For upper case, 'Z'
                            // (90) gives 28%26+65 = 67, 'C'. Characters that are not letters are
                            // left as they are.
                            chars[i] = (char) ((chars[i] - 94) % 26 + 97);
                        } else if (Character.isUpperCase(chars[i])) {
                            chars[i] = (char) ((chars[i] - 62) % 26 + 65);
                        }
                    }
                    
                    String decodedType = new String(chars);
                    // Only this branch uses the shifted type, and it requires an exact match. The
                    // later branches test the raw type for a substring in a fixed order, so a type
                    // containing two keywords goes to the first one checked.
                    if (decodedType.equals(FusionUtil.googlePayType)) {
                        // GooglePay
                        if (!TextUtils.isEmpty(this.mChooseXodType)) {
                            FusionUtil.getInstance().pay(this.getActivity(), FusionUtil.ChannelNames.GooglePay.name(), this.orderId, this.paymentInfo);
                        } else {
                            // This branch stores caesarShift of googlePayType in payType, while
                            // the other channel branches store their plain keyword.
                            FusionUtil.payType = SdkUtils.caesarShift(FusionUtil.googlePayType);
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(this.orderId);
                            } else {
                                this.failPay("sCallBackListenerFusionPay is null");
                            }
                        }
                        // Each channel branch closes the activity once its handling is done,
                        // whether the outcome was success or failure.
                        this.closeXodActivity();
                    } else if (selectedMethod.getType().contains("huawei")) {
                        // Huawei / Hw
                        if (!TextUtils.isEmpty(this.mChooseXodType)) {
                            FusionUtil.getInstance().pay(this.getActivity(), FusionUtil.ChannelNames.Hw.name(), this.orderId, this.paymentInfo);
                        } else {
                            FusionUtil.payType = "huawei";
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(this.orderId);
                            } else {
                                this.failPay("sCallBackListenerFusionPay is null");
                            }
                        }
                        this.closeXodActivity();
                    } else if (selectedMethod.getType().contains("mipay")) {
                        // Xiaomi / Mipay
                        if (!TextUtils.isEmpty(this.mChooseXodType)) {
                            FusionUtil.getInstance().pay(this.getActivity(), FusionUtil.ChannelNames.Mi.name(), this.orderId, this.paymentInfo);
                        } else {
                            FusionUtil.payType = "mipay";
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(this.orderId);
                            } else {
                                this.failPay("sCallBackListenerFusionPay is null");
                            }
                        }
                        this.closeXodActivity();
                    } else if (selectedMethod.getType().contains("leidian")) {
                        // Ld
                        if (!TextUtils.isEmpty(this.mChooseXodType)) {
                            FusionUtil.getInstance().pay(this.getActivity(), FusionUtil.ChannelNames.Ld.name(), this.orderId, this.paymentInfo);
                        } else {
                            FusionUtil.payType = "leidian";
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(this.orderId);
                            } else {
                                this.failPay("sCallBackListenerFusionPay is null");
                            }
                        }
                        this.closeXodActivity();
                    } else if (selectedMethod.getType().contains("rustore")) {
                        // RuSt
                        if (!TextUtils.isEmpty(this.mChooseXodType)) {
                            FusionUtil.getInstance().pay(this.getActivity(), FusionUtil.ChannelNames.RuSt.name(), this.orderId, this.paymentInfo);
                        } else {
                            FusionUtil.payType = "rustore";
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(this.orderId);
                            } else {
                                this.failPay("sCallBackListenerFusionPay is null");
                            }
                        }
                        this.closeXodActivity();
                    } else if (selectedMethod.getType().contains("aptoide")) {
                        // Apt
                        if (!TextUtils.isEmpty(this.mChooseXodType)) {
                            FusionUtil.getInstance().pay(this.getActivity(), FusionUtil.ChannelNames.Apt.name(), this.orderId, this.paymentInfo);
                        } else {
                            FusionUtil.payType = "aptoide";
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(this.orderId);
                            } else {
                                this.failPay("sCallBackListenerFusionPay is null");
                            }
                        }
                        this.closeXodActivity();
                    } else if (selectedMethod.getType().contains("qoo")) {
                        // QooApp
                        if (!TextUtils.isEmpty(this.mChooseXodType)) {
                            FusionUtil.getInstance().pay(this.getActivity(), FusionUtil.ChannelNames.QooApp.name(), this.orderId, this.paymentInfo);
                        } else {
                            FusionUtil.payType = "qoo";
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(this.orderId);
                            } else {
                                this.failPay("sCallBackListenerFusionPay is null");
                            }
                        }
                        this.closeXodActivity();
                    } else if (selectedMethod.getType().contains("x7game")) {
                        // X7Game
                        if (!TextUtils.isEmpty(this.mChooseXodType)) {
                            FusionUtil.getInstance().pay(this.getActivity(), FusionUtil.ChannelNames.X7Game.name(), this.orderId, this.paymentInfo);
                        } else {
                            // This channel additionally needs a param object with non-empty
                            // game_guid, sign and game_access_version. The whole param object is
                            // stored in FusionApiClient before success is reported, so it is in
                            // place when the callback runs.
                            FusionUtil.payType = "x7game";
                            
                            // Get X7Game params
                            if (selectedMethod.getParam() != null) {
                                // Extract parameters
                                String game_guid = selectedMethod.getParam().getGame_guid();
                                String sign = selectedMethod.getParam().getSign();
                                String game_access_version = selectedMethod.getParam().getGame_access_version();
                                
                                // Validate required parameters
                                if (!TextUtils.isEmpty(game_guid) && !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(game_access_version)) {
                                    // Store params and trigger success callback
                                    FusionApiClient.getInstance().storePaymentParams(selectedMethod.getParam());
                                    
                                    if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                        Osxg_SDK.sCallBackListenerFusionPay.onSuccess(this.orderId);
                                    } else {
                                        this.failPay("sCallBackListenerFusionPay is null");
                                    }
                                } else {
                                    this.failPay("x7game guid or sign is null");
                                }
                            } else {
                                this.failPay("x7game param is null");
                            }
                        }
                        this.closeXodActivity();
                    } else if (selectedMethod.getType().contains("poopo")) {
                        // PooPo
                        if (!TextUtils.isEmpty(this.mChooseXodType)) {
                            FusionUtil.getInstance().pay(this.getActivity(), FusionUtil.ChannelNames.PooPo.name(), this.orderId, this.paymentInfo);
                        } else {
                            FusionUtil.payType = "poopo";
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(this.orderId);
                            } else {
                                this.failPay("sCallBackListenerFusionPay is null");
                            }
                        }
                        this.closeXodActivity();
                    } else if (selectedMethod.getType().contains("higame")) {
                        // HiGame
                        if (!TextUtils.isEmpty(this.mChooseXodType)) {
                            FusionUtil.getInstance().pay(this.getActivity(), FusionUtil.ChannelNames.HiGame.name(), this.orderId, this.paymentInfo);
                        } else {
                            FusionUtil.payType = "higame";
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(this.orderId);
                            } else {
                                this.failPay("sCallBackListenerFusionPay is null");
                            }
                        }
                        this.closeXodActivity();
                    } else if (selectedMethod.getType().contains("vgamepop")) {
                        // VGamePop
                        if (!TextUtils.isEmpty(this.mChooseXodType)) {
                            FusionUtil.getInstance().pay(this.getActivity(), FusionUtil.ChannelNames.VGamePop.name(), this.orderId, this.paymentInfo);
                        } else {
                            FusionUtil.payType = "vgamepop";
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(this.orderId);
                            } else {
                                this.failPay("sCallBackListenerFusionPay is null");
                            }
                        }
                        this.closeXodActivity();
                    } else if (selectedMethod.getType().contains(SdkUtils
                            .caesarShift(FusionUtil.webPayType))
                            && !selectedMethod.getOrder_url().equals("")) {
                        // Sets xodId before either web flow starts, because showCheckStatus reads
                        // it right after.
                        Osxg_Middle.xodId = this.orderId;
                        Osxg_Middle.isReturnGame = true;
                        
                        // Check if popup payment should be used
                        if (FusionUtil.getInstance().isPopupPayEnabled() && selectedMethod.getPopup() != null && selectedMethod.getPopup().equals("1")) {
                            // Navigate to CheckXodStatusFragment and open link
                            this.showCheckStatus();
                            SdkUtils.openLink(selectedMethod.getOrder_url());
                        } else {
                            // Use web payment flow
                            boolean is_follow_screen = false;
                            // An orientation of "1" makes the page follow the screen; a missing or
                            // other value keeps it off. is_show_back works the same way, and the
                            // web view flag is always true.
                            if (selectedMethod.getOrientation() != null) {
                                is_follow_screen = selectedMethod.getOrientation().equals("1");
                            }
                            
                            if (selectedMethod.getIs_show_back() != null) {
                                boolean is_show_back = selectedMethod.getIs_show_back().equals("1");
                                this.launchWebPay(selectedMethod.getOrder_url(), true, is_show_back, is_follow_screen);
                            } else {
                                this.launchWebPay(selectedMethod.getOrder_url(), true, false, is_follow_screen);
                            }
                        }
                    } else {
                        // An unrecognised type only shows a toast. The activity stays open, so the
                        // user can pick another method.
                        StringResources.toast("wy_pay_configuration_error", "string");
                    }
                } else {
                    // A missing order id fails the payment even though the method itself was
                    // valid.
                    this.failPay("order id is null");
                    this.closeXodActivity();
                }
            }
        } else {
            this.failPay("resultCreateOrderBody is null");
            this.closeXodActivity();
        }
    }
    
    /**
     * Show CheckXodStatusFragment for the popup payment flow
     */
    private void showCheckStatus() {
        CheckXodStatusFragment fragment = new CheckXodStatusFragment();
        Bundle bundle = new Bundle();
        int orderIdKey = Utils.getIdentifier("wy_order_id", "string");
        // Stores the order id under the same resource-named key that onCreate reads, using the
        // xodId that selectPayMethod set just before this call.
        bundle.putString(Utils.getString(orderIdKey), Osxg_Middle.xodId);
        fragment.setArguments(bundle);
        
        // Uses the same container as openWebPay, so the status screen replaces this chooser.
        int containerId = Utils.getIdentifier("wy_base_fragment", "id");
        SdkUtils.replaceFragment(getFragmentManager(), fragment, containerId);
    }

    private void setPaying() {
        this.paying = true;
    }

    /**
     * Writes SdkConfig.payAmount into the customer service text view, but only when the chooser
     * views were bound.
     */
    private void showTitle() {
        if (this.phoneView != null) {
            this.phoneView.setText(SdkConfig.payAmount);
        }
    }
}
