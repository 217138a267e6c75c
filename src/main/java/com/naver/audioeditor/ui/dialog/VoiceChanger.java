/*
 * Interface for a voice changer: show, pause, and set a filter value by type.
 */
package com.naver.audioeditor.ui.dialog;

public interface VoiceChanger {
    void show();
    void onPause();
    void setVoiceFilterData(int type, int value);
}
