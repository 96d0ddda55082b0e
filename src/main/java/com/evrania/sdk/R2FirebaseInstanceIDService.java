/*
 * Receives FCM token refreshes: each time Firebase issues a new instance token, it logs the token
 * and passes it to Adjust with the application context, so Adjust holds the current push token.
 */
package com.evrania.sdk;

import com.adjust.sdk.Adjust;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.evrania.sdk.common.utils.R2Logger;

/**
 * FCM register service
 */

public class R2FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        R2Logger.d("R2FirebaseInstanceIDService onTokenRefresh() called");
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The full token goes to the debug log.
        R2Logger.d("Refreshed token: " + refreshedToken);
        // set push token
        Adjust.setPushToken(refreshedToken, getApplicationContext());
    }
}
