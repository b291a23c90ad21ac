/*
 * Disconnects the client that the stored ConnectCommand created, using a wait time set through a
 * chained setter.
 */
package com.elmeza.sdk.subscribe.MqttLibs.connect;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttException;

public class DisconnectCommand implements Command {

    /**
     * Milliseconds the client waits for work in progress before it disconnects.
     */
    private long mQuiesceTimeout;

    @Override
    public void execute(IMqttActionListener listener) throws MqttException {
        // Needs MqttManager.connect to have run and built a client, or this throws
        // NullPointerException; an unset timeout is 0.
        MqttManager.getInstance().getConnect().getClient().disconnect(mQuiesceTimeout, null, listener);
    }

    public DisconnectCommand setQuiesceTimeout(long quiesceTimeout) {
        mQuiesceTimeout = quiesceTimeout;
        return this;
    }
}
