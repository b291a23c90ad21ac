/*
 * Process-wide singleton that remembers the last ConnectCommand and hands each command to its
 * execute, wrapping the caller's listener so success and failure run through mainHandler. The
 * other commands read the client back through getConnect, so connect must be called first, and
 * isConneect stays false until then. ConnectCommand also uses post to move its Paho callbacks onto
 * the same handler.
 */
package com.elmeza.sdk.subscribe.MqttLibs.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Holds the one connection and runs the commands on it. Every listener is called on the main
 * looper, because the listeners show dialogs and views.
 */
public class MqttManager {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile MqttManager mInstance;
    /**
     * Bound to the main looper at construction; Looper.getMainLooper works from any thread, so the
     * first getInstance call may come from a background thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private ConnectCommand mConnect;

    private MqttManager() {
    }

    public static MqttManager getInstance() {
        if (mInstance == null) {
            synchronized (MqttManager.class) {
                if (mInstance == null) {
                    mInstance = new MqttManager();
                }
            }
        }
        return mInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void connect(ConnectCommand command, IMqttActionListener listener) throws MqttException {
        // Stored before execute, so even if execute throws, getConnect returns this command, whose
        // client may still be null or the earlier one.
        mConnect = command;
        command.execute(onMainLooper(listener));
    }

    public void subs(SubsCommand command, IMqttActionListener listener) throws MqttException {
        command.execute(onMainLooper(listener));
    }

    public void unSub(UnsubCommand command, IMqttActionListener listener) throws MqttException {
        command.execute(onMainLooper(listener));
    }

    public void pub(PubCommand command, IMqttActionListener listener) throws MqttException {
        command.execute(onMainLooper(listener));
    }

    public void disConnect(DisconnectCommand command, IMqttActionListener listener) throws MqttException {
        command.execute(onMainLooper(listener));
    }

    public boolean isConneect() {
        // Each step is null-checked, so this is false before connect, when no client was built, or
        // while the client is not connected.
        return mConnect != null && mConnect.getClient() != null && mConnect.getClient().isConnected();
    }

    public ConnectCommand getConnect() {
        return mConnect;
    }

    /**
     * Package-private; ConnectCommand uses it so connection and message callbacks run on the main
     * thread too.
     */
    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Paho calls action listeners on its own thread; each call is reposted, so the wrapped
     * listener runs later on the main thread in posting order. listener must not be null, or the
     * posted runnable throws there.
     */
    private IMqttActionListener onMainLooper(final IMqttActionListener listener) {
        return new IMqttActionListener() {
            @Override
            public void onSuccess(final IMqttToken asyncActionToken) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(asyncActionToken);
                    }
                });
            }

            @Override
            public void onFailure(final IMqttToken asyncActionToken, final Throwable exception) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(asyncActionToken, exception);
                    }
                });
            }
        };
    }
}
