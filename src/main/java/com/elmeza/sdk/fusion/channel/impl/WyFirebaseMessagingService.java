/*
 * Receives Firebase Cloud Messaging callbacks and only logs them: the data payload and
 * notification body when a message arrives, and each non-empty registration token when it changes.
 * Both handlers call the superclass first and catch any exception, so logging errors do not escape
 * the service.
 */
package com.elmeza.sdk.fusion.channel.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.login.SdkUtils;

public class WyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);

        if (message == null){
            return;
        }

        try{
            // An empty data map is not logged. A message can carry data, a notification, both or
            // neither.
            if (message.getData().size() > 0) {
                SdkUtils.logTest("firebase onMessage:"+message.getData());
            }

            if (message.getNotification() != null) {
                SdkUtils.logTest("Message Notification Body: "+message.getNotification().getBody());
            }
        }catch (Exception e){
            SdkUtils.logError("fire base onMessageReceived error:"+e);
        }

    }


    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);

        try{
            //监听token是否发生变化
            if(!TextUtils.isEmpty(s)){
                SdkUtils.logLong("firebase onNewToken:"+s);
            }
        }catch (Exception e){
            SdkUtils.logError("fire base onNewToken error:"+e);
        }
        
    }
}
