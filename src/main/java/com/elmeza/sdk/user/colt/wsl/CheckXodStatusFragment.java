/*
 * Shows a payment-status dialog for one order id taken from the fragment arguments and reports the
 * outcome to Osxg_Middle.sPayCallbackListener. Cancel reports failure at once. Complete swaps to a
 * countdown whose length comes from an integer resource; if an order id is present, it also starts
 * a static Timer that posts message 1 to a PollHandler, first after 500 ms and then every 2 s.
 * Each poll runs queryOrder. PollCallback either records success and finishes, or counts the
 * failure and finishes when the count reaches the limit. The countdown's end also finishes, and
 * every outcome ends in resetXodState.
 */
package com.elmeza.sdk.user.colt.wsl;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.listener.CallBackListener;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.net.result.ResultCheckOrder.ResultCheckOrderBody;
import com.elmeza.sdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import app.login.HttpClient;
import app.login.ResponseObserver;
import app.login.SdkConfig;
import app.login.SdkRequestFactory;
import app.login.SdkUtils;
import app.login.SettingsHolder;
import app.login.LoginCallback;

public class CheckXodStatusFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The argument lookup can replace this with null, which is why startCountDown checks for both
     * null and empty.
     */
    private String orderId = "";

    private RelativeLayout statusLayout;
    private LinearLayout payLayout;
    private LinearLayout countDownLayout;
    private TextView cancelPayText;
    private TextView completePayText;
    private TextView countDownText;
    private CountDownTimer countDownTimer;
    /**
     * 联系客户q
     */
    private TextView contactText;
    /**
     * Set again by every queryOrder call. Each response reads this field when it arrives, so it
     * reaches whichever callback was set last.
     */
    private CallBackListener callback;
    /**
     * Becomes true only through setPaySuccess from a successful poll. finishWithResult reads it to
     * choose between the success report and the failure report.
     */
    private boolean paySuccess = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The poll timer and the counter are static and would outlive this fragment, so they are
        // stopped and reset here.
        cancelTimers();
        pollCount = 0;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(Utils.getIdentifier("osxg_dialog_check_xod", "layout"), container, false);
        contentView.setOnTouchListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument key is itself read from a string resource, so sender and receiver must
            // use the same resource value.
            orderId = bundle.getString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")));
            Osxg_Middle.xodId = "";
        }
        initViews(contentView);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and hold focus before its key listener receives the back key.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the release of the back key is consumed. The key press and every other key
                // return false and pass on.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        return true;
                    }else {
                        return false;
                    }

                } else {
                    return false;
                }
            }
        });
    }

    private void initViews(View contentView) {
        statusLayout = contentView.findViewById(Utils.getIdentifier("wy_pay_status_ly", "id"));
        payLayout = contentView.findViewById(Utils.getIdentifier("wy_adk_pay_ly", "id"));
        countDownLayout = contentView.findViewById(Utils.getIdentifier("wy_count_down_pb_ly", "id"));
        cancelPayText = contentView.findViewById(Utils.getIdentifier("wy_already_cancel_pay_tv", "id"));
        completePayText = contentView.findViewById(Utils.getIdentifier("wy_already_complete_pay_tv", "id"));
        countDownText = contentView.findViewById(Utils.getIdentifier("wy_count_down_tv", "id"));
        contactText = contentView.findViewById(Utils.getIdentifier("wy_please_call_customer_q_tv", "id"));
        contactText.setOnClickListener(this);
        cancelPayText.setOnClickListener(this);
        completePayText.setOnClickListener(this);

        // The contact line is shown only when a pay channel is set, and shows the resource prefix
        // followed by the channel.
        if (!TextUtils.isEmpty(SdkConfig.payChannel)) {
            String payContactQTemp = Utils.getString(Utils.getIdentifier("wy_contact_customer_q", "string"));
            contactText.setText(payContactQTemp + SdkConfig.payChannel);
        } else {
            contactText.setVisibility(View.GONE);
        }
        SdkUtils.applyRoundBackground(statusLayout);
        SdkUtils.applyRoundBackground(payLayout);
        SdkUtils.applyRoundBackground(countDownLayout);
        SdkUtils.applyThemeColor(completePayText);
        SdkUtils.applyThemeColor(cancelPayText);
        SdkUtils.applyTextColor(contactText);

    }

    /**
     * Reports cancellation without stopping any timer, then runs the same cleanup as the other
     * outcomes.
     */
    private void onCancelPay() {

        if (Osxg_Middle.sPayCallbackListener != null) {
            StringResources.fail("wy_already_cancel_pay", "string", Osxg_Middle.sPayCallbackListener);
        }
        resetXodState();
    }

    /**
     * Runs after every outcome. It clears the return-to-game flag, removes the activity, then
     * sends one more order check through LoginCallback.
     */
    private void resetXodState() {
        Osxg_Middle.isReturnGame = false;
        Osxg_Middle.removeXodActivity();
        // 延迟创建单例
        if (SettingsHolder.instance == null) {
            // Checking again inside the lock makes sure only one holder, starting at 0, is created
            // when two threads get here together.
            synchronized (SettingsHolder.class) {
                if (SettingsHolder.instance == null) {
                    SettingsHolder holder = new SettingsHolder();
                    holder.value = 0;
                    SettingsHolder.instance = holder;
                }
            }
        }
        SettingsHolder settings = SettingsHolder.instance;
        // The LoginCallback receives the shared settings holder and this order id, and handles the
        // check's response.
        HttpClient.getInstance().checkOrder(SdkRequestFactory.getInstance().buildCheckOrderRequest(orderId),
                new LoginCallback(settings, orderId));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("wy_already_cancel_pay_tv", "id")) {
            onCancelPay();
        } else if (v.getId() == Utils.getIdentifier("wy_already_complete_pay_tv", "id")) {
            // The 6 is the number of failed polls allowed before finishing. The countdown length
            // comes from a resource.
            startCountDown(6);
        }
    }

    private void startCountDown(final int sec) {
        payLayout.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.VISIBLE);

        // The resource gives seconds and is converted to milliseconds, with a tick each second.
        // For example, 30 runs 30000 ms and counts down 30 seconds on screen.
        int secInt = Utils.getInt(Utils.getIdentifier("wy_check_order_refresh", "integer"));
        countDownTimer = new CountDownTimer(secInt * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Runs whether or not polling reached its limit. A run that never polled finishes
                // with paySuccess still false.
                pollCount = 0;
                finishWithResult();
            }

        }.start();

        // Without an order id only the countdown runs, so the result can only be reported as
        // failure when it ends.
        if (orderId == null || orderId.equals("")) {
            return;
        }
        startPolling(orderId, sec);
    }


    /**
     * These are shared by every instance. Because startPolling checks for a null timer, a running
     * timer keeps posting to the handler, and therefore the fragment, that created it.
     */
    private static Timer pollTimer;
    private static TimerTask pollTask;
    private static int pollCount = 0;

    private void startPolling(String orderId, int timeLimit) {
        // The Handler is tied to the calling thread's looper, the UI thread when called from a
        // click, so queryOrder runs there and not on the Timer's thread.
        Handler handler = new Handler(new PollHandler(this, orderId, timeLimit));
        if (pollTimer == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // A daemon timer, so it does not keep the process alive. It fires first at 500 ms and
            // then every 2000 ms until cancelled.
            pollTimer = new Timer(true);
            pollTimer.schedule(pollTask, 500, 2000);
        }
    }

    private void finishWithResult() {
        // Timers are stopped first, so no further poll can call finish again once it has run.
        cancelTimers();

        if (paySuccess) {
            if (Osxg_Middle.sPayCallbackListener != null) {
                Osxg_Middle.sPayCallbackListener.onSuccess(Utils.getString(Utils.getIdentifier("wy_pay_success", "string")));
            }
        } else {
            if (Osxg_Middle.sPayCallbackListener != null) {
                StringResources.fail("wy_pay_fail", "string", Osxg_Middle.sPayCallbackListener);
            }
        }
        resetXodState();
    }

    /**
     * The static fields are set to null as well, so a later startPolling passes its null check and
     * builds a fresh timer.
     */
    private void cancelTimers() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }


    /**
     * Calls onSuccess only when the status is "ok" and pay_status is "1". A network error, a null
     * body, a status other than "ok", a pay_status of "0" or any exception calls onFail. Any other
     * pay_status calls neither, so the poll is not counted.
     */
    public void queryOrder(String orderId, CallBackListener callback) {
        this.callback = callback;
        HttpClient.getInstance().checkOrder(SdkRequestFactory.getInstance().buildCheckOrderRequest(orderId), new ResponseObserver<ResponseBody>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                SdkUtils.logLong("订单查询错误，请检查");
                if (CheckXodStatusFragment.this.callback != null) {
                    CheckXodStatusFragment.this.callback.onFail("fail");
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // Uses getBody, inherited from ResponseObserver, to parse the response into
                    // the result type.
                    ResultCheckOrderBody detailBean = getBody(ResultCheckOrderBody.class);
                    if (detailBean != null) {
                        if (detailBean.getStatus().equals("ok")) {
                            detailBean.getOrder().getId();
                            String orderStatus = detailBean.getOrder().getPay_status();
                            if (orderStatus.equals("1")) {
                                if (CheckXodStatusFragment.this.callback != null) {
                                    CheckXodStatusFragment.this.callback.onSuccess("success");
                                }
                            } else if (orderStatus.equals("0")) {
                                if (CheckXodStatusFragment.this.callback != null) {
                                    CheckXodStatusFragment.this.callback.onFail("fail");
                                }
                            }
                        } else {
                            if (CheckXodStatusFragment.this.callback != null) {
                                CheckXodStatusFragment.this.callback.onFail("fail");
                            }
                            SdkUtils.logLong(detailBean.getErrmsg());
                        }
                    } else {
                        if (CheckXodStatusFragment.this.callback != null) {
                            CheckXodStatusFragment.this.callback.onFail("fail");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (CheckXodStatusFragment.this.callback != null) {
                        CheckXodStatusFragment.this.callback.onFail("fail");
                    }
                }
            }
        });
    }

    /**
     * These static helpers let PollCallback read and change the fragment's polling state from
     * outside the class.
     */
    public static int setPollCount(int count) {
        pollCount = count;
        return count;
    }

    public static boolean setPaySuccess(CheckXodStatusFragment fragment, boolean paySuccess) {
        fragment.paySuccess = paySuccess;
        return paySuccess;
    }

    public static void finishFromPoll(CheckXodStatusFragment fragment) {
        fragment.finishWithResult();
    }

    public static int getPollCount() {
        return pollCount;
    }

    public static int incrementPollCount() {
        // Returns the value before the increment. PollCallback ignores it and reads the count
        // again through getPollCount.
        return pollCount++;
    }


}
