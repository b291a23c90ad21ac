/*
 * Presenter of the popup dialog: keeps the view and model it was built with, and start hands the
 * presenter to the view.
 */
package com.elmeza.sdk.subscribe.MqttPopup.dialog;

public class PopupPresenter implements Popup.Presenter {

    private final Popup.View view;
    private final Popup.Model model;

    public PopupPresenter(Popup.View view, Popup.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void start() {
        view.setPresenter(this);
    }
}
