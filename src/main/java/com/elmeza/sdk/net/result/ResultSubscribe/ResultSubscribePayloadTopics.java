/*
 * One topic entry of topic, qos and unsubscribe strings; qos needs parsing before any setter that
 * takes an int.
 */
package com.elmeza.sdk.net.result.ResultSubscribe;

public class ResultSubscribePayloadTopics {

    private String topic;
    private String qos;
    private String unsubscribe;

    public String getTopic() {
        return topic;
    }

    public String getQos() {
        return qos;
    }

    public String getUnsubscribe() {
        return unsubscribe;
    }
}
