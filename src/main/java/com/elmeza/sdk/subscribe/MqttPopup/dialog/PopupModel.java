/*
 * Creates a payment order by building an order request from the pay info with an empty extra
 * argument and passing it, with the caller's observer, to the shared HTTP client.
 */
package com.elmeza.sdk.subscribe.MqttPopup.dialog;

import com.elmeza.api.info.XPayInfo;
import io.reactivex.Observer;
import okhttp3.ResponseBody;

import app.login.HttpClient;
import app.login.SdkRequestFactory;

public class PopupModel implements Popup.Model {
    @Override
    public void createOrder(XPayInfo payInfo, Observer<ResponseBody> observer) {
        HttpClient.getInstance().createOrder(SdkRequestFactory.getInstance().buildOrderRequest(payInfo,""), observer);
    }
}
