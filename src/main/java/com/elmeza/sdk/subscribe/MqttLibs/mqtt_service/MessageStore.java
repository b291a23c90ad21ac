package com.elmeza.sdk.subscribe.MqttLibs.mqtt_service;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.Iterator;

/**
 * Store for messages that have arrived for a client.
 */
interface MessageStore {

    /**
     * A representation of a single message in the store
     */
    interface StoredMessage {
        String getClientHandle();

        String getMessageId();

        String getTopic();

        MqttMessage getMessage();

    }

    /**
     * Stores an arrived message
     *
     * @return the key of the stored message
     */
    String storeArrived(String tcpConnection, String id, MqttMessage message);

    void clearArrivedMessages(String tcpConnection);

    /**
     * Takes the connection and id pair that was given to storeArrived. The boolean reports the
     * outcome for that pair.
     */
    boolean discardArrived(String tcpConnection, String id);

    /**
     * Keyed by client handle, unlike the other methods, which take the connection string.
     */
    Iterator<StoredMessage> getAllArrivedMessages(String clientHandle);

    void close();
}
