/*
 * Publishes one text message on the connected client, with topic, QoS and retained flag set
 * through chained setters that return this.
 */
package com.elmeza.sdk.subscribe.MqttLibs.connect;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttException;

import java.nio.charset.StandardCharsets;

public class PubCommand implements Command {

    private String mMessage;
    private int mQos;
    private String mTopic;
    private boolean mRetained;

    @Override
    public void execute(IMqttActionListener listener) throws MqttException {
        // The text goes out as UTF-8 bytes, so "é" becomes 2 bytes; a null message or no earlier
        // connect throws NullPointerException. An unset qos is 0 and retained is false; Paho
        // accepts qos 0, 1 or 2 only.
        MqttManager.getInstance().getConnect().getClient().publish(mTopic, mMessage.getBytes(StandardCharsets.UTF_8), mQos, mRetained, null, listener);
    }

    public PubCommand setMessage(String message) {
        mMessage = message;
        return this;
    }

    public PubCommand setQos(int qos) {
        mQos = qos;
        return this;
    }

    public PubCommand setTopic(String topic) {
        mTopic = topic;
        return this;
    }

    public PubCommand setRetained(boolean retained) {
        mRetained = retained;
        return this;
    }
}
