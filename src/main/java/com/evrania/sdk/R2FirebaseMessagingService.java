/*
 * Receives FCM messages and only logs them: the sender of each message, plus the notification body
 * when the message carries one. Nothing is shown to the user or passed on to other code.
 */
package com.evrania.sdk;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evrania.sdk.common.utils.R2Logger;

/**
 * FCM message receiver service
 */

public class R2FirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        R2Logger.d("R2FirebaseMessagingService onMessageReceived() called");
        R2Logger.d("From: " + remoteMessage.getFrom());
        // data-only messages carry no notification payload
        if (remoteMessage.getNotification() != null) {
            R2Logger.d("Notification Message Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
