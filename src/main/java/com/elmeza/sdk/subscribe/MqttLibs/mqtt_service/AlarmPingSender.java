/*
 * Keeps an MQTT connection alive by running keepalive checks on a one-thread scheduler. init
 * supplies the client communications object, and start schedules the first check one keepalive
 * interval ahead. Each run calls checkForActivity and then queues the next run using the keepalive
 * value. If a check fails while the network is up, it is retried at once up to three times, and
 * the next failure requests a reconnect. stop cancels the pending task and shuts the executor
 * down, and only start resumes checks after that.
 */
package com.elmeza.sdk.subscribe.MqttLibs.mqtt_service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class AlarmPingSender implements MqttPingSender {
    private static final String TAG = "AlarmPingSender";
    private ClientComms comms;
    private Context context;
    private ScheduledExecutorService scheduler;
    /**
     * Holds the one pending check task. Both schedule and stop cancel it before changing anything,
     * so a new schedule replaces the queued check instead of adding a second one.
     */
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Counts failed checks in a row, and any successful check resets it. Starting from 0, three
     * failures raise it to 1, 2 and 3. A fourth failure finds 3 not below 3 and calls reconnect.
     */
    private int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 3;

    public AlarmPingSender(MqttService service) {

        if (service == null) {
            throw new IllegalArgumentException("Service cannot be null.");
        }

        // One thread keeps pings sequential. start builds a new executor if stop has shut this
        // one down.
        this.scheduler = Executors.newScheduledThreadPool(1);
        context = service.getApplicationContext();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The network counts as available only when an active network exists and reports itself
        // connected. A null result from getActiveNetworkInfo counts as no network.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void reconnect() {
        try {
            IMqttAsyncClient client = comms.getClient();
            // A reconnect is requested only when the client is down. connect is asynchronous, so
            // this method returns before the outcome, which only the listener logs.
            if (!client.isConnected()) {
                client.connect(null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.d(TAG, "Reconnection successful");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.d(TAG, "Reconnection failed", exception);
                    }
                });
            }
        } catch (MqttException e) {
            Log.e(TAG, "Failed to reconnect", e);
        }
    }

    private void sendPing() {
        Log.d(TAG, "Sending Ping at: " + System.currentTimeMillis());

        // The outcome arrives later through this listener, so the retry logic runs on a callback
        // thread and not inside the scheduled task.
        comms.checkForActivity(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Log.d(TAG, "Ping success");
                retryCount = 0;
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                Log.d(TAG, "Ping failed", exception);
                if (isNetworkAvailable()) {
                    if (retryCount < MAX_RETRY_COUNT) {
                        retryCount++;
                        Log.d(TAG, "Retrying ping (" + retryCount + "/" + MAX_RETRY_COUNT + ")");
                        // schedule cancels the pending keepalive task that run queued, so the
                        // immediate retry replaces that check.
                        schedule(0); // Retry immediately
                    } else {
                        Log.d(TAG, "Max retry count reached, attempting to reconnect...");
                        reconnect();
                    }
                } else {
                    Log.d(TAG, "Network unavailable, waiting for reconnection...");
                }
            }
        });
    }

    @Override
    public void init(ClientComms comms) {
        this.comms = comms;
    }

    @Override
    public synchronized void schedule(long delayInMilliseconds) {
        // This value is used only for the log line.
        long nextAlarmInMilliseconds = System.currentTimeMillis() + delayInMilliseconds;
        Log.d(TAG, "Schedule next alarm at " + nextAlarmInMilliseconds);
        Log.d(TAG, "Scheduling next ping in: " + delayInMilliseconds + " ms");

        // Cancel any existing scheduled ping
        if (scheduledFuture != null && !scheduledFuture.isDone()) {
            // false lets a running task finish without being interrupted. This matters because run
            // calls schedule from inside its own task while its future is not yet done.
            scheduledFuture.cancel(false);
        }

        // Once stop has shut the executor down, no ping is scheduled until start runs again.
        if (scheduler.isShutdown() || scheduler.isTerminated()) {
            return;
        }

        // Schedule the next ping
        scheduledFuture = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                sendPing();
                // Reschedule the next ping
                schedule(comms.getKeepAlive());
            }
        }, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void start() {
        Log.d(TAG, "Register alarmreceiver to MqttService");
        // 重新创建调度器，如果已关闭
        if (scheduler.isShutdown() || scheduler.isTerminated()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        schedule(comms.getKeepAlive());
    }

    @Override
    public void stop() {
        Log.d(TAG, "Stopping Ping Sender for client: " + comms.getClient().getClientId());

        synchronized (this) {
            // Cancel any scheduled ping
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
            }

            // Shutdown the scheduler
            scheduler.shutdown();
        }
        // The wait happens outside the lock. A task that is still running calls the synchronized
        // schedule method, and it could not finish if stop held the lock while waiting.
        try {
            if (!scheduler.awaitTermination(60, TimeUnit.SECONDS)) {
                scheduler.shutdownNow();
            }
        } catch (InterruptedException e) {
            scheduler.shutdownNow();
            // Restores the interrupt flag that awaitTermination cleared, so callers can still see
            // the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
