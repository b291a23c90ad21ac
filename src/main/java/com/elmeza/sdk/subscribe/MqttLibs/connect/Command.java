/*
 * Defines one deferred MQTT action that runs when execute is given a Paho listener for its
 * asynchronous outcome.
 */
package com.elmeza.sdk.subscribe.MqttLibs.connect;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttException;

public interface Command {
    void execute(IMqttActionListener listener) throws MqttException;
}
