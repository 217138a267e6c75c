/*
 * Receives the chosen audio file path and filter data on apply.
 */
package com.naver.audioeditor.ui.dialog;

public interface VoiceChangeListener {
    void applyVoiceFilter(String filePath, int modelType, int modelIndex);
}
