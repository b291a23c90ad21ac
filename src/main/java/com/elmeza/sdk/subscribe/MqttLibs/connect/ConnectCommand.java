/*
 * Collects connection settings through chained setters, each returning this; execute then opens an
 * asynchronous Paho connection with them. MqttManager.connect stores the command and calls
 * execute, and the other commands reach the client through
 * MqttManager.getInstance().getConnect().getClient(), so they need execute to have run. Paho's
 * callbacks are wrapped so they reach the stored message listener through MqttManager.post.
 */
package com.elmeza.sdk.subscribe.MqttLibs.connect;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Connects to tcp://server:port. The client is kept and reused while the server and client id
 * stay the same; the message listener is called on the main looper.
 */
public class ConnectCommand implements Command {

    private String mClientId;
    private String mServer;
    private int mPort;
    private String mUserName;
    private String mPassword;
    private int mKeepAlive;
    private int mTimeout;
    private boolean mCleanSession;
    private boolean mTraceEnabled;
    private MqttCallback mMessageListener;
    private MqttAsyncClient mClient;

    @Override
    public void execute(IMqttActionListener listener) throws MqttException {
        String uri = "tcp://" + mServer + ":" + mPort;
        // A new client is built on first use or when the URI or client id differs from the current
        // one; otherwise the same client, whose session state lives only in memory, is connected
        // again.
        if (mClient == null || !mClient.getServerURI().equals(uri) || !mClient.getClientId().equals(mClientId)) {
            mClient = new MqttAsyncClient(uri, mClientId, new MemoryPersistence());
        }
        // Fresh options on each call, so values changed through the setters apply on the next
        // execute.
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(mUserName);
        // The password must be set, because toCharArray is called on it directly; a null password
        // throws NullPointerException here.
        options.setPassword(mPassword.toCharArray());
        // Paho reads keep-alive and connection timeout in seconds; both are 0 if their setters
        // were never called.
        options.setKeepAliveInterval(mKeepAlive);
        options.setConnectionTimeout(mTimeout);
        options.setCleanSession(mCleanSession);
        // Captured now, so a later setMessageListener takes effect only on the next execute; it
        // must be non-null, or each posted callback throws on the main thread.
        final MqttCallback callback = mMessageListener;
        // Replaces any callback set by an earlier execute on a reused client, so only the newest
        // listener is called.
        mClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(final Throwable cause) {
                MqttManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.connectionLost(cause);
                    }
                });
            }

            @Override
            public void messageArrived(final String topic, final MqttMessage message) {
                MqttManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // MqttCallback.messageArrived declares Exception but Runnable.run cannot
                        // throw it, so errors are printed and the main loop keeps running.
                        try {
                            callback.messageArrived(topic, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void deliveryComplete(final IMqttDeliveryToken token) {
                MqttManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliveryComplete(token);
                    }
                });
            }
        });
        // Returns at once and the outcome reaches listener, with a null user context; calling
        // execute again while this client is still connected makes Paho throw.
        mClient.connect(options, null, listener);
    }

    /**
     * Null until the first execute; the disconnect, publish and unsubscribe commands call methods
     * on it without a check.
     */
    public MqttAsyncClient getClient() {
        return mClient;
    }

    public ConnectCommand setClientId(String clientId) {
        mClientId = clientId;
        return this;
    }

    public ConnectCommand setServer(String server) {
        mServer = server;
        return this;
    }

    public ConnectCommand setPort(int port) {
        mPort = port;
        return this;
    }

    public ConnectCommand setUserNameAndPassword(String userName, String password) {
        mUserName = userName;
        mPassword = password;
        return this;
    }

    public ConnectCommand setKeepAlive(int keepAlive) {
        mKeepAlive = keepAlive;
        return this;
    }

    public ConnectCommand setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    public ConnectCommand setCleanSession(boolean cleanSession) {
        mCleanSession = cleanSession;
        return this;
    }

    /**
     * Paho's Java client has no trace switch; the flag is only kept.
     */
    public ConnectCommand setTraceEnabled(boolean traceEnabled) {
        mTraceEnabled = traceEnabled;
        return this;
    }

    public ConnectCommand setMessageListener(MqttCallback messageListener) {
        mMessageListener = messageListener;
        return this;
    }
}
