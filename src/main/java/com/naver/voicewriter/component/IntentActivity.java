/*
 * Base activity that hands its launch intent to the subclass's onIntent before super.onCreate
 * runs, so onIntent must not rely on anything set up there.
 */
package com.naver.voicewriter.component;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

abstract class IntentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onIntent(getIntent());
        super.onCreate(savedInstanceState);
    }

    abstract void onIntent(Intent intent);
}
