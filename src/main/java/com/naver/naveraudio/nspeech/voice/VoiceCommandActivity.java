/*
 * Hosts the voice command screen, pairing a VoiceCommandController with VoiceCommandViews through
 * the FixedOrientationActivity base, which creates both from the two factory methods. Its window
 * can appear over the lock screen.
 */
package com.naver.naveraudio.nspeech.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.enums.AnimationDirection;

import app.ui.base.FixedOrientationActivity;

import voicecommand.VoiceCommandController;

public class VoiceCommandActivity
        extends FixedOrientationActivity<VoiceCommandController, VoiceCommandViews> {


    @Override
    @NonNull
    protected VoiceCommandController createController() {
        return new VoiceCommandController();
    }

    @Override
    @NonNull
    protected VoiceCommandViews createViews() {
        return new VoiceCommandViews();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_headset_voice_recognition;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate so the window exists. The flags let the screen show above the
        // keyguard and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running screen first clears partial recognition and then
        // closes the controller.
        controller.clearPartial();
        controller.close();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected AnimationDirection getTransitionDirection() {
        // NONE means no transition animation when this screen opens or closes.
        return AnimationDirection.NONE;
    }
}
