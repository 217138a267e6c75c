package com.naver.audioeditor.component;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the audio tool's screens. The intent is read before the screen is built, and a step
 * hands on to the next screen for a result (request code 0), which the screen that opened it
 * reads in onActivityResult.
 */
abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        handleIntent(getIntent());
        super.onCreate(savedInstanceState);
    }

    abstract void handleIntent(Intent intent);

    void nextActivity(Intent intent) {
        startActivityForResult(intent, 0);
    }
}
