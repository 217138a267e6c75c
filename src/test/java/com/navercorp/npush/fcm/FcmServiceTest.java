/*
 * Checks that the push service passes each received message on to the app's own intent service. A
 * RemoteMessage built from a Bundle goes to onMessageReceived. The test then takes the next
 * service started on the application and checks its class, action and forwarded data.
 */
package com.navercorp.npush.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FcmServiceTest {

    @Test
    public void aReceivedMessageIsHandedToTheAppsPushService() {
        Bundle data = new Bundle();
        data.putString("targetType", "CHANNEL");
        data.putString("channelNo", "25");
        // Building the service through Robolectric gives it a context, and create runs only
        // onCreate.
        FcmService service = Robolectric.buildService(FcmService.class).create().get();

        service.onMessageReceived(new RemoteMessage(data));

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals("com.naver.naveraudio.FcmIntentService", started.getComponent().getClassName());
        assertEquals("com.navercorp.npush.fcm.intent.RECEIVE", started.getAction());
        // The original data is expected back under the fcm_bundle extra, with both string values
        // unchanged.
        Bundle forwarded = started.getBundleExtra("fcm_bundle");
        assertEquals("CHANNEL", forwarded.getString("targetType"));
        assertEquals("25", forwarded.getString("channelNo"));
    }
}
