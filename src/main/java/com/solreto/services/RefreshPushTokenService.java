/*
 * Sends each new messaging token to the server as soon as it is issued, using the application
 * context for the registration.
 */
package com.solreto.services;

import com.google.firebase.messaging.FirebaseMessagingService;

public class RefreshPushTokenService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        RegisterPushTokenService.registerPushToken(getApplicationContext(), token);
    }
}
