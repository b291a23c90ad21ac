package com.elmeza.sdk.subscribe.MqttMessage;

/**
 * One button of an alert message.
 */
public class MqttMessageButtons {

    private String label;
    private MqttMessageClick click;

    public String getLabel() {
        return label;
    }

    public MqttMessageClick getClick() {
        return click;
    }
}
