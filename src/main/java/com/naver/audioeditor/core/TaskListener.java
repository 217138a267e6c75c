/*
 * Callbacks a ListenerTask calls on the main thread: progress, result or failure.
 */
package com.naver.audioeditor.core;

import androidx.annotation.NonNull;

interface TaskListener<Progress, Result> {

    void onProgress(@NonNull Progress progress);

    void onSuccess(@NonNull Result result);

    void onFail(@NonNull TaskException e);
}
