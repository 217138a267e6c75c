/*
 * Receives system media-button broadcasts and passes only ACTION_MEDIA_BUTTON intents, with the
 * context, to a new MediaButtonHandler. A null intent is logged as a warning and ignored.
 */
package com.naver.playback.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import playback.log.Logger2;

import sori.player.MediaButtonHandler;

public class DefaultMediaButtonEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger2.warn("## DefaultMediaButtonEventReceiver.onReceive() : intent == null");
            return;
        }

        Logger2.info("DefaultMediaButtonEventReceiver.onReceive() : " + intent.getAction());

        // A fresh handler is built on every broadcast, so no handler state carries from one button
        // press to the next.
        MediaButtonHandler mediaButtonHandler = new MediaButtonHandler();
        String action = intent.getAction();
        // Other actions are logged above and then dropped without further handling.
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            mediaButtonHandler.handle(context, intent);
        }
    }
}
