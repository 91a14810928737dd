package org.meldafen.ecdc.data.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Adds no behaviour of its own; token refresh now comes to FirebaseMessagingService.onNewToken.
 */
public class EcdcFirebaseInstanceIDService extends FirebaseMessagingService {
}
