/*
 * Holds topic filters and their QoS levels, set through chained setters, and subscribes to them on
 * the client reached through MqttManager's singleton when executed.
 */
package com.elmeza.sdk.subscribe.MqttLibs.connect;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttException;

public class SubsCommand implements Command {

    private int[] mQos;
    private String[] mTopic;

    @Override
    public void execute(IMqttActionListener listener) throws MqttException {
        // Both arrays must be set beforehand and be of equal length, since Paho pairs each topic
        // with the QoS at the same index; the null user context means the listener receives no
        // context object.
        MqttManager.getInstance().getConnect().getClient().subscribe(mTopic, mQos, null, listener);
    }

    public int[] getmQos() {
        return mQos;
    }

    public String[] getmTopic() {
        return mTopic;
    }

    public SubsCommand setmQos(int[] mQos) {
        this.mQos = mQos;
        return this;
    }

    public SubsCommand setmTopic(String[] mTopic) {
        this.mTopic = mTopic;
        return this;
    }
}
