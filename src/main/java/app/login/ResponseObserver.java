/*
 * Base RxJava observer for network calls whose body is gunzipped. onNext writes back the header
 * bytes, inflates the body and keeps the UTF-8 text so that subclasses can parse it with getBody.
 * The tip constructor can also show a loading dialog through LoginStore.loadingStore, and each of
 * onNext, onError and onComplete dismisses it. Subclasses such as ReportObserver call super.onNext
 * before they read the data.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import lifecycle.ActivityStack;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.google.gson.Gson;
import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.utils.Utils;

/**
 * ResponseObserver
 *
 */
public abstract class ResponseObserver<T> implements Observer<T> {
    private boolean mIsShowToast = false;

    public ResponseObserver() {
    }

    public ResponseObserver(String tip) {
        // Only the tip constructor turns on the network-error toast in onError.
        mIsShowToast = true;
        // No dialog is shown when FusionUtil's flag is "3"; otherwise an empty tip is replaced by
        // the default loading string.
        if(!FusionUtil.getInstance().flag.equals("3")) {
            if (TextUtils.isEmpty(tip))
                tip = Utils.getString(Utils.getIdentifier("wy_loading_dialog_loading", "string"));
            Activity activity;
            if (ActivityStack.getInstance().getCurrentActivity() != null) {
                activity = ActivityStack.getInstance().getCurrentActivity();
            } else {
                activity = Osxg_Middle.mainActivity;
            }
            // With no current or main activity, the dialog is skipped, but the error toast stays
            // enabled.
            if (activity == null) {
                return;
            }
            // The dialog is shown only when SdkConfig.showCloseButton is set and the constructor
            // runs on the main thread, because dialogs must be handled on the UI thread.
            if (SdkConfig.showCloseButton && Looper.getMainLooper() == Looper.myLooper()) {
                // 显示加载框
                LoginStore store = LoginStore.loadingStore;
                // A dialog that is already held is reused rather than replaced, so overlapping
                // requests share one dialog, and the first terminal callback dismisses it for all
                // of them.
                if (store.prefsOrDialog == null) {
                    LoadingDialog dialog = new LoadingDialog((Context) activity, Utils.getStyleId("wy_loading_no_black_theme"));
                    dialog.textColor = Integer.MIN_VALUE;
                    store.prefsOrDialog = dialog;
                }
                ((LoadingDialog) store.prefsOrDialog).setCancelable(true);
                ((LoadingDialog) store.prefsOrDialog).setCanceledOnTouchOutside(false);
                store.editorOrDialog = store.prefsOrDialog;
                ((LoadingDialog) store.editorOrDialog).tips = "";
                if (!TextUtils.isEmpty(tip)) {
                    ((LoadingDialog) store.editorOrDialog).message = tip;
                } else {
                    ((LoadingDialog) store.editorOrDialog).message = "";
                }
                if (!activity.isFinishing()) {
                    try {
                        ((LoadingDialog) store.prefsOrDialog).show();
                    } catch (Exception e) {
                        SdkUtils.logLong(e.getMessage());
                    }
                }
            }
        }

    }

    /**
     * Starts empty; it becomes null if a later decode fails.
     */
    private String data = "";

    /**
     * Formats the text through SdkUtils.formatJson when there is any; empty or null data is
     * returned as it is.
     */
    public String getData() {
        if (!TextUtils.isEmpty(data))
            return SdkUtils.formatJson(data);
        return data;
    }

    public <B> B getBody(Class<B> clazz) {
        // Returns null when data is null, which happens after a failed decode.
        if (data == null || clazz == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(data, clazz);
    }

    @Override
    public void onNext(T responseBody) {
            // The loading dialog is dismissed before decoding, so it closes even when the body
            // cannot be read.
            LoginStore.loadingStore.dismissLoading();

        // Items that are not a ResponseBody leave data unchanged.
        if (responseBody instanceof ResponseBody) {
            String data = null;

            try {
                byte[] bytes = ((ResponseBody) responseBody).bytes();
                // Bytes 0 to 2 and 4 to 7 are overwritten before inflating, and byte 3 is kept; a
                // body shorter than eight bytes throws, the exception is caught, and data becomes
                // null.
                if (bytes != null) {
                    // 还原 gzip 头
                    bytes[0] = 31;
                    bytes[1] = -117;
                    bytes[2] = 8;
                    bytes[4] = 0;
                    bytes[5] = 0;
                    bytes[6] = 0;
                    bytes[7] = 0;
                }
                // A null result from gunzip also leaves data null, so getBody then returns null.
                byte[] unzipped = SdkUtils.gunzip(bytes);
                if (unzipped != null) {
                    data = new String(unzipped, "UTF-8");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            this.data = data;
            // Decoded responses are logged only when SdkConfig.ballPosition is "1".
            if(SdkConfig.ballPosition.equals("1")){
                SdkUtils.logError("接口回调" + SdkUtils.formatJson(this.data));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        LoginStore.loadingStore.dismissLoading();
        if (mIsShowToast) {
            StringResources.toast("wy_net_work_error", "string");
        }

    }

    @Override
    public void onComplete() {
        LoginStore.loadingStore.dismissLoading();
    }

}
