package com.navercorp.npush.fcm;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.navercorp.npush.FcmBaseIntentService;
import com.navercorp.npush.FcmSettings;

import java.util.Map;

/**
 * Firebase Cloud Messaging Service to receive fcm messages
 *
 */
public class FcmService extends FirebaseMessagingService {

  /**
   * copies the message data into a bundle and hands it to the configured
   * FcmBaseIntentService as a receive intent.
   *
   * @param dataMessage message received from firebase cloud message server
   */
  private void runIntentService(Map<String, String> dataMessage) {

    // Every data entry is copied as a string extra. An empty payload still sends the intent, with
    // an empty bundle.
    Bundle bundle = new Bundle();
    for (String key : dataMessage.keySet()) {
      final String value = dataMessage.get(key);
      bundle.putString(key, value);
    }

    Intent receiveIntent = new Intent();
    receiveIntent.setAction("com.navercorp.npush.fcm.intent.RECEIVE");
    receiveIntent.putExtra("fcm_bundle", bundle);

    FcmBaseIntentService.runIntentInService(this, receiveIntent,
        FcmSettings.getIntentServiceClassName(this));
  }

  /**
   * called when message is received.
   *
   * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
   */
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    // Only the data payload is forwarded; any notification part of the message is not passed on.
    Map<String, String> extras = remoteMessage.getData();
    runIntentService(extras);
  }
}
