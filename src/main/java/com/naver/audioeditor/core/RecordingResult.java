/*
 * Callback that receives recorded samples as a short array, or an error.
 */
package com.naver.audioeditor.core;

public interface RecordingResult {
    void onRecorded(short[] shorts);
    
    void onError();
}
