/*
 * Groups the model, view and presenter roles of the popup web dialog; the model's createOrder
 * reports the response body to an RxJava Observer.
 */
package com.elmeza.sdk.subscribe.MqttPopup.dialog;

import com.elmeza.api.info.XPayInfo;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Contract of the popup web dialog.
 */
public interface Popup {

    interface Model {
        void createOrder(XPayInfo payInfo, Observer<ResponseBody> observer);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void showMsg(String msg);
    }

    interface Presenter {
        void start();
    }
}
