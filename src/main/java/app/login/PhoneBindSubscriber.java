/*
 * Handles the responses of two phone requests that share one presenter, either asking for an SMS
 * code or binding the number. onNext passes the raw ResponseBody to the ResponseObserver base,
 * parses it with getBody into the matching result class and reports the outcome on the presenter's
 * fragment. On the bind path it also reports to Osxg_SDK.sCallBackListenerMobileBind when that is
 * set. Errors go to the base handler, and for type 1 to that listener as well.
 */
package app.login;

import android.text.TextUtils;

import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.listener.CallBackListener;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.result.ResultBindPhone.ResultBindPhoneBody;
import com.elmeza.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.elmeza.sdk.user.login.phone.bind.BindPhoneFragment;
import com.elmeza.sdk.utils.Utils;

public final class PhoneBindSubscriber extends ResponseObserver<Object> {
    /** 0 for the SMS code request, otherwise the phone binding request. */
    public final int type;
    /**
     * Its view field receives every outcome that is shown to the user.
     */
    public final BindPhonePresenter presenter;

    public PhoneBindSubscriber(BindPhonePresenter bindPhonePresenter, int i) {
        super("");
        this.type = i;
        this.presenter = bindPhonePresenter;
    }

    @Override
    public final void onNext(Object obj) {
        // Each branch casts the item to ResponseBody before the try, so another item type throws
        // ClassCastException out of onNext.
        switch (type) {
            case 0:
                ResponseBody smsResponse = (ResponseBody) obj;
                // Hands the body to the base observer before getBody is asked for the parsed
                // result.
                super.onNext(smsResponse);
                try {
                    ResultSmsCodeBody resultSmsCodeBody = (ResultSmsCodeBody) getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        // The status must equal "ok" exactly; a null status throws here and ends
                        // in the catch, which shows the send-error text.
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            // The fragment is told the code was sent, then shown the server tip
                            // or, when the tip is null or empty, the local wy_sms_code_send
                            // string.
                            this.presenter.view.onSmsSent();
                            if (resultSmsCodeBody.getTip() == null || TextUtils.isEmpty(resultSmsCodeBody.getTip())) {
                                this.presenter.view.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send", "string")));
                                return;
                            } else {
                                this.presenter.view.showTip(resultSmsCodeBody.getTip());
                                return;
                            }
                        }
                        // Any other status logs the server errmsg in full and shows it unchanged.
                        SdkUtils.logLong(resultSmsCodeBody.getErrmsg());
                        this.presenter.view.showMsg(resultSmsCodeBody.getErrmsg());
                        return;
                    }
                    // Message format: localized error text, ",msg:", then the reason, for example
                    // "<error text>,msg:resultSmsCodeBody is null".
                    this.presenter.view.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + "resultSmsCodeBody is null");
                    return;
                } catch (Exception e) {
                    // Parse or view failures show the same prefix with the exception's toString
                    // after ",msg:".
                    e.printStackTrace();
                    BindPhoneFragment bindPhoneFragment = this.presenter.view;
                    bindPhoneFragment.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + e);
                    return;
                }
            default:
                ResponseBody bindResponse = (ResponseBody) obj;
                super.onNext(bindResponse);
                try {
                    ResultBindPhoneBody resultBindPhoneBody = (ResultBindPhoneBody) getBody(ResultBindPhoneBody.class);
                    if (resultBindPhoneBody != null) {
                        // On "ok" the success string is shown, onBindSuccess runs, and then the
                        // same string goes to the bind listener when one is set.
                        if (resultBindPhoneBody.getStatus().equals("ok")) {
                            this.presenter.view.showMsg(Utils.getString(Utils.getIdentifier("wy_bind_phone_success", "string")));
                            this.presenter.view.onBindSuccess();
                            CallBackListener<String> callBackListener = Osxg_SDK.sCallBackListenerMobileBind;
                            if (callBackListener != null) {
                                callBackListener.onSuccess(Utils.getString(Utils.getIdentifier("wy_bind_phone_success", "string")));
                                return;
                            }
                            return;
                        }
                        // A server-side failure sends the same errmsg to the log, the fragment and
                        // the listener's onFail.
                        SdkUtils.logLong(resultBindPhoneBody.getErrmsg());
                        this.presenter.view.showMsg(resultBindPhoneBody.getErrmsg());
                        CallBackListener<String> callBackListener2 = Osxg_SDK.sCallBackListenerMobileBind;
                        if (callBackListener2 != null) {
                            callBackListener2.onFail(resultBindPhoneBody.getErrmsg());
                            return;
                        }
                        return;
                    }
                    // A null parsed body gives the view and the listener the same prefixed text,
                    // using wy_bind_phone_fail.
                    this.presenter.view.showMsg(Utils.getString(Utils.getIdentifier("wy_bind_phone_fail", "string")) + ",msg:" + "resultBindPhoneBody is null");
                    CallBackListener<String> callBackListener3 = Osxg_SDK.sCallBackListenerMobileBind;
                    if (callBackListener3 != null) {
                        callBackListener3.onFail(Utils.getString(Utils.getIdentifier("wy_bind_phone_fail", "string")) + ",msg:" + "resultBindPhoneBody is null");
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    // Exceptions, including a null status, build the message from the exception
                    // string and send it to both the view and the listener.
                    e2.printStackTrace();
                    this.presenter.view.showMsg(Utils.getString(Utils.getIdentifier("wy_bind_phone_fail", "string")) + ",msg:" + e2);
                    CallBackListener<String> callBackListener4 = Osxg_SDK.sCallBackListenerMobileBind;
                    if (callBackListener4 != null) {
                        callBackListener4.onFail(Utils.getString(Utils.getIdentifier("wy_bind_phone_fail", "string")) + ",msg:" + e2);
                        return;
                    }
                    return;
                }
        }
    }

    private final void logSubscribe(Disposable disposable) {
    }

    private final void logDispose(Disposable disposable) {
    }

    @Override
    public void onError(Throwable e) {
        // Only type 1 reports network errors to the bind listener, as wy_net_work_error plus the
        // throwable; other non-zero types, which onNext treats as bind responses, reach only the
        // base handler.
        switch (type) {
            case 1:
                super.onError(e);
                CallBackListener<String> callBackListener = Osxg_SDK.sCallBackListenerMobileBind;
                if (callBackListener != null) {
                    callBackListener.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }
                break;
            default:
                super.onError(e);
                break;
        }
    }

    /**
     * The base onSubscribe is not called, so the disposable is not kept here.
     */
    @Override
    public final void onSubscribe(Disposable disposable) {
    }
}
