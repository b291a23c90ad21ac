// Stand-in for the MqttService of the Paho Android service library (not usable here: it needs
// support-v4, an AAR). AlarmPingSender only takes its application context.
package com.elmeza.sdk.subscribe.MqttLibs.mqtt_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MqttService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
