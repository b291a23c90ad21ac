/*
 * Connects the SDK's pay and lifecycle hooks to Google Play Billing. It first checks whether the
 * billing library class is present, then builds and connects a BillingClient when an activity is
 * created. On a pay request it queries product details and launches the billing flow, attaching
 * the SDK order id and a price/currency JSON to the purchase. Finished or leftover purchases pass
 * through notifyServerInternal, which reports them to FusionApiClient one at a time, consumes them
 * and deletes stored order info, retrying network errors. Pay results reach
 * Osxg_Middle.sPayCallbackListener through a Handler, and restore results reach
 * Osxg_SDK.sCallBackListenerCheckGoogleOrder.
 */
package com.elmeza.sdk.fusion.channel.impl;

import tasks.LoginRunnable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.listener.CallBackListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elmeza.sdk.fusion.FusionApiClient;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.login.ConfigHolder;
import app.login.DefaultFusionListener;
import app.login.LoadingDialog;
import app.login.LoadingDrawable;
import app.login.LoginStore;
import app.login.MainThreadHandler;
import app.login.SdkConfig;
import app.login.SdkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every overridden hook except fusionInit checks isGooglePayPackage, so fusionInit must run first;
 * until then the provider behaves as if billing were absent.
 */
public class GooglePayProvider extends DefaultFusionListener {
    private Context context;
    /**
     * Set only in fusionInit and false by default, so fusionColt reports failure and the other
     * hooks return early until fusionInit has found the billing class.
     */
    private boolean isGooglePayPackage;
    /**
     * Replaced by initBillingClient and used for queries, launches and consumes; it is null until
     * fusionOnCreate or fusionColt builds it, and a non-null client may still be not ready.
     */
    private BillingClient billingClient;
    /**
     * Fully qualified class name that FusionUtil.isClassAvailable probes to decide whether the
     * billing library is packaged with the app.
     */
    private final String sdkPath = "com.android.billingclient.api.BillingClient";

    /**
     * Set true once launchBillingFlow returns OK; the next fusionOnResume clears it instead of
     * querying history, so coming back from the billing screen does not start a restore query.
     */
    private boolean isGooglePaying = false;

    // 重试计数器（按 purchaseToken 记录）
    private final Map<String, Integer> retryMap = new HashMap<>();

    // 防抖动：上次触发 queryHistory 的时间
    private long lastQueryHistoryTime = 0;
    // 防抖间隔（毫秒），1秒内连续触发只执行第一次
    private static final long QUERY_HISTORY_COOLDOWN_MS = 1000;

    /**
     * Only stores the context; billing setup waits for fusionInit and fusionOnCreate.
     */
    public GooglePayProvider(Context context) {
        this.context = context;
    }


    @Override
    public void fusionInit(Context context) {
        // Checked once here; a false result makes fusionColt fail at once and turns the other
        // hooks into no-ops.
        isGooglePayPackage = FusionUtil.getInstance().isClassAvailable(sdkPath);
    }

    @Override
    public void fusionOnCreate(Activity activity, Bundle savedInstanceState) {
        // The client is built with no order attached, so once connected startConnect only runs the
        // restore query.
        if (isGooglePayPackage) {
            initGoogleServer(activity);
        }
    }

    /**
     * Debounce uses wall-clock time: with calls at 10000 ms and 10600 ms the second is dropped
     * because 600 is under 1000, while a call at 11000 ms runs because 1000 is not less than the
     * cooldown.
     */
    @Override
    public void fusionQueryHistory(String reqType) {
        // 防抖：1秒内重复触发只执行第一次
        long now = System.currentTimeMillis();
        if (now - lastQueryHistoryTime < QUERY_HISTORY_COOLDOWN_MS) {
            SdkUtils.logError("fusionQueryHistory: 调用过于频繁，已忽略本次请求");
            return;
        }
        // The timestamp is recorded before the package and client checks, so even a call that
        // finds no billing blocks other calls for the next second.
        lastQueryHistoryTime = now;

        if (!isGooglePayPackage) {
            if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null) {
                Osxg_SDK.sCallBackListenerCheckGoogleOrder.onFail("check google order fail,msg:There is no google service!");
            }
            return;
        }
        // With no client yet the query is skipped and no check-order callback fires at all.
        if (null != billingClient) {
            // Only one-time (INAPP) purchases the user still owns are returned; consumed ones drop
            // out, so anything listed here has not been consumed yet.
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // A non-empty list is passed whole; notifyServerInternal walks it one
                            // purchase at a time and fires the check-order listener once per
                            // handled purchase, while an empty list gives a single failure.
                            if (!list.isEmpty()) {
                                //校验用户是是否有补单商品 有商品的话进行上报服务端校验订单
                                notifyServer(null, list, reqType);
                            } else {
                                if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null) {
                                    Osxg_SDK.sCallBackListenerCheckGoogleOrder.onFail("check google order fail");
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Picks one of three paths after showing the loading dialog: a ready client launches the order
     * directly, a missing client is built and launches it from its connect callback, and a client
     * that is not ready reconnects with the same order.
     */
    @Override
    public void fusionColt(Activity activity, String xxOrderId, XPayInfo payInfo) {
        if (!isGooglePayPackage) {
            payFail("no google play service!");
            return;
        }
        // stopWaiting runs before startWaiting here, so the only dialog it can close is one left
        // over from an earlier request.
        if (activity == null) {
            stopWaiting();
            StringResources.toast("wy_pay_parameter_error", "string");
            payFail("activity is null!");
            return;
        }
        startWaiting(activity);
        if (billingClient != null && billingClient.isReady()) {
            showGooglePay(activity, xxOrderId, payInfo);
        } else {
            if (billingClient == null) {
                SdkUtils.logError("billingClient is null!");
                initBillingClient(activity, xxOrderId, payInfo);
            } else {
                if (!billingClient.isReady()) {
                    SdkUtils.logError("billingClient is not ready!");
                    startConnect(activity, xxOrderId, payInfo);
                }
            }
        }
    }


    /**
     * 初始化BillingClient，并在必要时连接到Google Play服务
     * 这个方法是初始化支付流程的关键步骤，确保应用能够与Google Play服务进行必要的交互
     */
    private void initGoogleServer(Activity activity) {
        // 初始化BillingClient，为后续的支付请求做准备
        initBillingClient(activity, "", null);
    }

    /**
     * 初始化BillingClient并设置购买更新和取消的监听器
     * @param activity 当前的Activity对象，用于与Google Play服务进行交互
     * @param xxOrderId 订单的唯一标识符，用于追踪特定的支付请求
     * @param payInfo 支付信息对象
     */
    private void initBillingClient(final Activity activity, final String xxOrderId, final XPayInfo payInfo) {
        // 如果 billingClient 不为空，则结束之前的连接并置为空
        if (null != billingClient) {
            // Ending and clearing the old client stops a second client staying connected next to
            // the new one. The client built below accepts pending one-time purchases and
            // reconnects on its own, which is why onBillingServiceDisconnected only logs.
            billingClient.endConnection();
            billingClient = null;
        }

        // 创建 PendingPurchasesParams 对象，启用一次性产品购买
        PendingPurchasesParams params = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();

        // 创建 BillingClient 实例
        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    // Success is reported to the pay callback once for the whole batch before any
                    // server check. After that, each PURCHASED entry goes alone to notifyServer
                    // with no list, so the check-order listener is not called; entries in other
                    // states are skipped here.
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        SdkUtils.logError("支付结果监听：" + billingResult.getResponseCode());
                        // 处理购买成功的情况
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && list != null && list.size() > 0) {
                            paySuccess(Utils.getString(Utils.getIdentifier("wy_pay_success","string")));
                            for (Purchase purchase : list) {
                                // 确认并消耗购买的商品，并通知服务器
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    notifyServer(purchase, null, "");
                                }
                            }
                            // 处理用户取消支付的情况
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            payFail(Utils.getString(Utils.getIdentifier("wy_already_cancel_pay","string")));
                            // 处理其他支付失败的情况
                        } else {
                            // Response code -1 (SERVICE_DISCONNECTED in the billing library) and
                            // every other non-OK, non-cancel code are logged and reported the same
                            // way.
                            if (billingResult.getResponseCode() == -1) {
                                SdkUtils.logError(Utils.getString(Utils.getIdentifier("wy_pay_fail","string"))
                                        + ",PurchasesUpdatedListener，ResponseCode:" + billingResult.getResponseCode() +
                                        ",msg:" + billingResult.getDebugMessage());
                                payFail("PurchasesUpdatedListener，ResponseCode:" + billingResult.getResponseCode() +
                                        ",msg:" + billingResult.getDebugMessage());
                            } else {
                                SdkUtils.logError(Utils.getString(Utils.getIdentifier("wy_pay_fail","string"))
                                        + ",PurchasesUpdatedListener，ResponseCode:" + billingResult.getResponseCode() +
                                        ",msg:" + billingResult.getDebugMessage());
                                payFail("PurchasesUpdatedListener，ResponseCode:" + billingResult.getResponseCode() +
                                        ",msg:" + billingResult.getDebugMessage());
                            }
                        }
                    }
                })
                .enablePendingPurchases(params)
                .enableAutoServiceReconnection()
                .build();

        // 开始连接 BillingClient
        startConnect(activity, xxOrderId, payInfo);
    }

    /**
     * 消耗商品并通知服务器进行校验
     * @param purchase 单个购买对象
     * @param purchaseList 购买对象列表，如果只有一个购买对象则为空
     * @param reqType 请求类型，用于区分不同的请求场景
     */
    private void notifyServer(final Purchase purchase, final List<Purchase> purchaseList, final String reqType) {
        // Starts a walk at index 0; when a single purchase is given the index has no effect.
        notifyServerInternal(purchase, purchaseList, reqType, 0);
    }

    /**
     * notifyServer 的内部实现，按 currentIndex 逐个处理列表
     */
    private void notifyServerInternal(final Purchase purchase, final List<Purchase> purchaseList, final String reqType, int currentIndex) {
        // A given purchase takes priority over the list; in list mode the index picks the item,
        // and an index past the end ends the walk.
        final Purchase currentPurchase;
        if (purchase != null) {
            currentPurchase = purchase;
        } else if (purchaseList != null && currentIndex < purchaseList.size()) {
            currentPurchase = purchaseList.get(currentIndex);
        } else {
            return; // 列表处理完毕
        }

        // 提取关键信息
        String obfuscatedAccountId = "";
        String price_currency_code = "";
        String text = "";

        // The account id is the xxOrderId that showGooglePay attached at launch, and the profile
        // id carries the JSON from getExInfo, for example {"price":"$0.99","currency":"USD"}. That
        // lets price and currency come back from the purchase itself; if the JSON is malformed,
        // both stay empty but the report is still sent.
        if (currentPurchase != null) {
            AccountIdentifiers accountIdentifiers = currentPurchase.getAccountIdentifiers();
            if (accountIdentifiers != null) {
                if (null != accountIdentifiers.getObfuscatedAccountId()
                        && !TextUtils.isEmpty(accountIdentifiers.getObfuscatedAccountId())) {
                    obfuscatedAccountId = accountIdentifiers.getObfuscatedAccountId();
                }
                String obfuscatedProfileId = accountIdentifiers.getObfuscatedProfileId();
                if (null != obfuscatedProfileId && !TextUtils.isEmpty(obfuscatedProfileId)) {
                    try{
                        JSONObject jsonObject = new JSONObject(obfuscatedProfileId);
                        text = jsonObject.optString("price", "");
                        price_currency_code = jsonObject.optString("currency", "");
                    }catch (JSONException e){
                        SdkUtils.logError("notifyServer JSONException : "+e);
                    }
                }
            }
        }

        // Only purchases that carry an order id are reported; otherwise nothing is sent, consumed
        // or called back, and in list mode no later item is visited from here.
        if (!TextUtils.isEmpty(obfuscatedAccountId)) {
            List<String> products = currentPurchase.getProducts();
            if (null != products && !products.isEmpty()) {
                final String packageName = currentPurchase.getPackageName();
                final String token = currentPurchase.getPurchaseToken();
                // Only the first product id is sent; showGooglePay launches each flow with one
                // product.
                final String productID = products.get(0);
                final String orderId = currentPurchase.getOrderId();
                final String purchaseTime = String.valueOf(currentPurchase.getPurchaseTime());

                // The retry count is keyed by purchase token so it survives the delayed re-entry
                // that onFail schedules; no entry means this is the first attempt (0).
                int tryTime = 0;
                Integer curTryTime = retryMap.get(token);
                if (curTryTime != null) {
                    tryTime = curTryTime;
                }

                final String finalObfuscatedAccountId = obfuscatedAccountId;
                final String finalText = text;
                final String finalPriceCurrencyCode = price_currency_code;
                final int finalTryTime = tryTime;
                final Purchase finalCurrentPurchase = currentPurchase;

                // Both final outcomes, handleFail and onSuccess, consume the purchase and erase
                // its stored order info. A purchase the server answers with a failure is therefore
                // consumed too; only the network-error message leads to a retry.
                FusionApiClient.getInstance().notifyCheckOrder(packageName, "", token,
                        productID, orderId, purchaseTime, currentPurchase.isAcknowledged(),
                        finalObfuscatedAccountId, finalText, finalPriceCurrencyCode, reqType, new CallBackListener<String>() {
                            // Does the same cleanup as onSuccess, then sends an sdk_gp_pay report
                            // through testReport. In list mode it passes the failure to the
                            // check-order listener before moving to the next index.
                            private void handleFail(String msg) {
                                // 消耗商品
                                handlePurchase(token);
                                // 删除订单信息
                                deleteOrderInfo(finalObfuscatedAccountId);
                                retryMap.remove(token); // 无论成功失败，只要处理完就移除
                                testReport("sdk_gp_pay", finalObfuscatedAccountId, token, msg);
                                // 递归调用，处理下一个
                                if (purchaseList != null) {
                                    if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null) {
                                        Osxg_SDK.sCallBackListenerCheckGoogleOrder.onFail("check google order fail:" + msg);
                                    }
                                    notifyServerInternal(null, purchaseList, reqType, currentIndex + 1);
                                }
                            }

                            @Override
                            public void onSuccess(String data) {
                                // 消耗商品
                                handlePurchase(token);
                                //删除订单信息
                                deleteOrderInfo(finalObfuscatedAccountId);
                                retryMap.remove(token);
                                // 递归调用，处理下一个
                                if (purchaseList != null) {
                                    if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null) {
                                        Osxg_SDK.sCallBackListenerCheckGoogleOrder.onSuccess("check google order success");
                                    }
                                    notifyServerInternal(null, purchaseList, reqType, currentIndex + 1);
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                // Only the exact message "net work on error" counts as retryable.
                                // Trace: the first failure has tryTime 0, stores 1 and retries
                                // after 1000 ms. Retries go on until the stored count is 5, so the
                                // sixth failure (tryTime 5) goes to handleFail, for one first send
                                // plus five retries.
                                if ("net work on error".equals(msg)) {
                                    if (finalTryTime < 5) {
                                        // 需要重试，重试次数+1，并保持在当前 index 重试
                                        retryMap.put(token, finalTryTime + 1);
                                        // new Handler() binds to the looper of the thread running
                                        // this callback, so that thread must have one. The retry
                                        // passes both the current purchase and the list, so after
                                        // it settles, the walk goes on from currentIndex + 1.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                SdkUtils.logLong("net work on error:重试" + (finalTryTime + 1) + "次，订单: " + finalObfuscatedAccountId);
                                                // 重试当前项，不推进 index
                                                notifyServerInternal(finalCurrentPurchase, purchaseList, reqType, currentIndex);
                                            }
                                        }, 1000);
                                        return;
                                    } else {
                                        // 重试次数耗尽，视为失败，推进下一个
                                        retryMap.remove(token);
                                        // 直接调用 handleFail，它会负责“推进下一个”的逻辑
                                        handleFail(msg);
                                        return;
                                    }
                                }
                                // 非网络错误，直接失败
                                handleFail(msg);
                            }
                        });
            }
        }
    }

    private void setPayState(boolean b){
        isGooglePaying = b;
    }

    /**
     * Ends the connection but keeps the reference, so a later fusionColt sees a client that is not
     * ready and takes the startConnect path.
     */
    @Override
    public void fusionOnDestroy(Activity activity) {
        if (isGooglePayPackage) {
            if (billingClient != null) {
                // 安全地结束BillingClient连接，并确保不再接收更新
                billingClient.endConnection();
            }
        }
    }

    /**
     * After a launched flow, the first resume only clears isGooglePaying; later resumes run the
     * restore query, still subject to the one-second debounce.
     */
    @Override
    public void fusionOnResume(Activity activity) {
        if (isGooglePayPackage) {
            if (!isGooglePaying) {
                fusionQueryHistory("");
            } else {
                setPayState(false);
            }
        }
    }

    /**
     * Called from fusionColt before any billing call; the Looper check keeps dialog work on the
     * main thread, posting a LoginRunnable when called from another thread.
     */
    private void startWaiting(Activity context) {
        LoginStore store = LoginStore.prefsStore;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            store.loadLoginMethod(context);
            return;
        }
        // 非主线程时切到主线程显示加载框
        MainThreadHandler.mainHandler.post(new LoginRunnable(context, 3));
    }

    /**
     * Works on the shared LoginStore.prefsStore slots: prefsOrDialog holds the dialog to dismiss
     * and editorOrDialog holds the one whose spinner or circle view is stopped.
     */
    private void stopWaiting() {
        LoginStore store = LoginStore.prefsStore;
        Dialog dialog = (LoadingDialog) store.prefsOrDialog;
        if (dialog != null) {
            // Dismiss is skipped when the dialog's context is already destroyed, but both slots
            // are still cleared below, so a second stopWaiting call does nothing.
            if (!Utils.isDestroy(dialog.getContext())) {
                try {
                    ((LoadingDialog) store.prefsOrDialog).dismiss();
                } catch (Exception e) {
                    SdkUtils.logLong("" + e);
                }
            }
            store.prefsOrDialog = null;
            // 停止加载动画
            LoadingDialog loadingDialog = (LoadingDialog) store.editorOrDialog;
            // Stopping prefers the spinner drawable, then an Animatable image drawable, and
            // otherwise rotates the circle view back to 0 over 300 ms.
            LoadingDrawable loadingDrawable = loadingDialog.spinner;
            if (loadingDrawable != null) {
                loadingDrawable.stop();
            } else {
                ImageView loadingImage = loadingDialog.circleView;
                if (loadingImage != null) {
                    Drawable drawable = loadingImage.getDrawable();
                    if (drawable instanceof Animatable) {
                        ((Animatable) drawable).stop();
                    } else {
                        loadingDialog.circleView.animate().rotation(0.0F).setDuration(300L);
                    }
                }
            }
            store.editorOrDialog = null;
        }
    }

    /**
     * Posts through handler instead of calling the listener, so the callback runs on the handler's
     * looper; what=1 selects the success branch.
     */
    private void paySuccess(String msg) {
        stopWaiting();
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Same as paySuccess but with what=2; the handler adds the localized wy_pay_fail text in front
     * of the message.
     */
    private void payFail(String result) {
        stopWaiting();
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("msg", result);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Handler(Callback) uses the looper of the thread that constructs the provider, so the
     * provider must be built on a looper thread. A missing or empty msg becomes "", unknown what
     * values are ignored, and true marks every message as handled.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    String success_msg = "";
                    if (!TextUtils.isEmpty(message.getData().getString("msg"))) {
                        success_msg = message.getData().getString("msg");
                    }
                    if (null != Osxg_Middle.sPayCallbackListener) {
                        Osxg_Middle.sPayCallbackListener.onSuccess(success_msg);
                    }
                    break;
                case 2:
                    String failmsg = "";
                    if (!TextUtils.isEmpty(message.getData().getString("msg"))) {
                        failmsg = message.getData().getString("msg");
                    }
                    if (null != Osxg_Middle.sPayCallbackListener) {
                        Osxg_Middle.sPayCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string"))
                                + ",msg:" + failmsg);
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * On OK it always runs fusionQueryHistory first, then launches the order only if the activity,
     * a non-empty xxOrderId and payInfo are all present. initGoogleServer passes empty ones, so
     * only the restore query runs; a failed setup is only logged and no pay callback fires.
     */
    private void startConnect(final Activity activity, final String xxOrderId, final XPayInfo payInfo) {
        if (null == billingClient) {
            SdkUtils.logError("billingClient is null!");
            return;
        }
        SdkUtils.logError("开始连接Google服务");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    SdkUtils.logError("Google 连接成功，code:" + billingResult.getResponseCode());
                    SdkUtils.logError("查询需要补单商品");
                    //查询当前是否有补单商品
                    fusionQueryHistory("");
                    if (null != activity && !TextUtils.isEmpty(xxOrderId) && null != payInfo) {
                        // Closes the dialog from fusionColt before the product query;
                        // showGooglePay's callback calls stopWaiting again, which does nothing
                        // once the slots are clear.
                        stopWaiting();
                        showGooglePay(activity, xxOrderId, payInfo);
                    }
                } else {
                    SdkUtils.logError("Google 链接失败，code:" + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                SdkUtils.logError("onBillingServiceDisconnected onError:等待自动重试");
            }
        });

    }

    /**
     * 展示 Google Pay
     */
    private void showGooglePay(Activity activity, String xxOrderId, XPayInfo payInfo) {

        // Queries details for the single item id in payInfo and needs a connected billingClient.
        // For each product returned, the callback launches a flow with xxOrderId as the account id
        // and the getExInfo JSON as the profile id; both come back on the Purchase for
        // notifyServerInternal.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(payInfo.getItemId()).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams
                .newBuilder()
                .setProductList(productList).build();

        // 查询商品详情
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                // Runs first on every outcome, so the loading dialog closes whether the launch
                // works or fails.
                stopWaiting();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                    if (!productDetailsList.isEmpty()) {
                        for (ProductDetails product : productDetailsList) {
                            try {
                                if (product != null && product.getOneTimePurchaseOfferDetails() != null) {
                                    String costText = getExInfo(product);
                                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                    productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(product)
                                            .build());
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .setObfuscatedAccountId(xxOrderId)
                                            .setObfuscatedProfileId(costText)
                                            .build();
                                    BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
                                    int chekcon = result.getResponseCode();
                                    // OK only means the billing screen opened; the real result
                                    // arrives later in onPurchasesUpdated, so no pay callback is
                                    // sent here.
                                    if (chekcon == BillingClient.BillingResponseCode.OK) {
                                        setPayState(true);
                                    } else {
                                        SdkUtils.logError("Failed to create Google order:" + chekcon);
                                        payFail("google failed to create order:" + chekcon);
                                    }
                                } else {
                                    SdkUtils.logError("Failed to create Google order,ProductDetails.get(0) is null");
                                    payFail("ProductDetails.get(0) is null");
                                }
                            } catch (Exception e) {
                                SdkUtils.logError("Failed to create Google order,msg:" + e);
                                payFail("Failed to create Google order,msg:" + e);
                            }
                        }
                    } else {
                        SdkUtils.logError("Failed to create order,The list is empty");
                        payFail("Failed to create order,The list is empty");
                    }
                } else {
                    SdkUtils.logError("Failed to get the order list:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                    payFail("Failed to get the order list:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Both read the map that getOrderInfo rebuilds for order_id and fall back to "" when the key
     * is missing or empty.
     */
    private String getCurrency(String order_id) {
        Map<String, String> optionalInfo = getOrderInfo(order_id);
        return TextUtils.isEmpty(optionalInfo.get("price_currency_code")) ? "" : optionalInfo.get("price_currency_code");
    }
    private String getPrice(String order_id) {
        Map<String, String> optionalInfo = getOrderInfo(order_id);
        return TextUtils.isEmpty(optionalInfo.get("price")) ? "" : optionalInfo.get("price");
    }

    /**
     * Removes order_id from the editor held in ConfigHolder.config and commits synchronously;
     * removing a key that is not stored leaves the preferences unchanged.
     */
    private void deleteOrderInfo(String order_id) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) ConfigHolder.config.editorOrDialog;
        editor.remove(order_id);
        editor.commit();
    }

    /**
     * Builds an insertion-ordered map of only the non-empty fields (xxOrderId, formatted price,
     * currency code) and hands it to ConfigHolder.config.saveMap under order_id; without one-time
     * offer details nothing is stored.
     */
    private void saveOrderInfo(ProductDetails productDetails, String order_id) {
        try {
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                LinkedHashMap<String, String> optionalInfo = new LinkedHashMap<>();
                if (!TextUtils.isEmpty(order_id)) {
                    optionalInfo.put("xxOrderId", order_id);
                }
                if (!TextUtils.isEmpty(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice())) {
                    optionalInfo.put("price", productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                }
                if (!TextUtils.isEmpty(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode())) {
                    optionalInfo.put("price_currency_code", productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                }
                ConfigHolder.config.saveMap(order_id, optionalInfo);
            } else {
                SdkUtils.logError("save google order info error,purchase.getOneTimePurchaseOfferDetails() is null");
            }

        } catch (Exception e) {
            SdkUtils.logError("save google order info error:" + e);
        }
    }

    /**
     * Expects the stored value to be a JSON array of objects and merges every key of every object
     * into one map, so a later object overwrites an earlier one's key. A missing entry makes
     * parsing fail, which prints the exception and returns the empty map.
     */
    private LinkedHashMap<String, String> getOrderInfo(String order_id) {
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
        SharedPreferences prefs = (SharedPreferences) ConfigHolder.config.prefsOrDialog;
        String jsonStr = prefs.getString(order_id, "");
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray keys = jsonObject.names();
                if (keys != null) {
                    for (int j = 0; j < keys.length(); j++) {
                        String subKey = keys.getString(j);
                        String value = jsonObject.getString(subKey);
                        infoMap.put(subKey, value);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoMap;
    }

    /**
     * The caller must make sure the one-time offer details exist, as showGooglePay does before
     * calling. Null price or currency become empty strings, and the resulting JSON is what
     * notifyServerInternal reads back from the purchase's profile id.
     */
    private String getExInfo(ProductDetails productDetails) {
        String price = "";
        if (productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() != null) {
            price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        String currency = "";
        if (productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() != null) {
            currency = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        }
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("price", price);
            jsonObject.addProperty("currency", currency);
            Gson gson = new Gson();
            return gson.toJson(jsonObject);
        } catch (Exception e) {
            SdkUtils.logError("getExInfo JSONException :" + e);
        }
        return "";
    }

    /**
     * Consuming lets the same in-app product be bought again and removes it from
     * queryPurchasesAsync results. The outcome is only logged, so a failed consume leaves the
     * purchase for the next restore query; billingClient must not be null here.
     */
    private void handlePurchase(String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        ConsumeResponseListener listener =
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String s) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            SdkUtils.logError("消耗成功");
                        } else {
                            SdkUtils.logError("消耗失败,code:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage() + ",purchaseToken:" + s);
                        }
                    }
                };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Sends purchaseToken, uid (only when SdkConfig.userId is non-empty), xxOrderId and result as
     * JSON under eventId through Osxg_SDK.logReportService; handleFail is its only caller.
     */
    private void testReport(String eventId, String xxOrderId, String purchaseToken, String msg) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("purchaseToken", purchaseToken);
        if (!TextUtils.isEmpty(SdkConfig.userId)) {
            jsonObject.addProperty("uid", SdkConfig.userId);
        }
        jsonObject.addProperty("xxOrderId", xxOrderId);
        jsonObject.addProperty("result", msg);
        Gson gson = new Gson();
        Osxg_SDK.logReportService(eventId, gson.toJson(jsonObject));
    }
}
