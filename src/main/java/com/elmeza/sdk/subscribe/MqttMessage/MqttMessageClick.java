package com.elmeza.sdk.subscribe.MqttMessage;

/**
 * What a tap does: action ("jump", "exit", ...) and the url it opens.
 */
public class MqttMessageClick {

    private String action;
    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
