/*
 * Removes one topic subscription on the client held by MqttManager's stored ConnectCommand.
 */
package com.elmeza.sdk.subscribe.MqttLibs.connect;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttException;

public class UnsubCommand implements Command {

    private String mTopic;

    @Override
    public void execute(IMqttActionListener listener) throws MqttException {
        // The result arrives through listener; before any connect this throws
        // NullPointerException.
        MqttManager.getInstance().getConnect().getClient().unsubscribe(mTopic, null, listener);
    }

    public UnsubCommand setTopic(String topic) {
        mTopic = topic;
        return this;
    }
}
