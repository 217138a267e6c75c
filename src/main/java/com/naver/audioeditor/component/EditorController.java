/*
 * Callbacks an editor fragment uses to close the editor, or to deliver the saved file path and
 * background-music path.
 */
package com.naver.audioeditor.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface EditorController extends StepController {
    void exit();
    void saveAndExit(@NonNull String filepath, @Nullable String bgmFilePath);
}
