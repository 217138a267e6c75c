/*
 * Reads what the tool hands back: the file path extra, the background-music path extra, and the
 * bundle passed to launch. That bundle is present only when the result went through a result
 * activity.
 */
package com.naver.audioeditor.component;

import android.content.Intent;
import android.os.Bundle;

public class AudioToolResult {

    public final String filePath;
    public final String bgmFilePath;
    public final Bundle bundle;

    private AudioToolResult(String filePath, String bgmFilePath, Bundle bundle) {
        this.filePath = filePath;
        this.bgmFilePath = bgmFilePath;
        this.bundle = bundle;
    }

    public static AudioToolResult parse(Intent resultIntent) {
        // Missing extras become null fields, for example a null bundle when the result came back
        // through setResult.
        return new AudioToolResult(
                resultIntent.getStringExtra(AudioToolKeys.KEY_FILE_PATH),
                resultIntent.getStringExtra("bgm_path"),
                resultIntent.getBundleExtra("bypass_bundle")
        );
    }
}
