/*
 * Step callbacks that AudioToolActivity answers: open the editor, deliver a finished file, or
 * close the tool.
 */
package com.naver.audioeditor.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AudioToolController extends StepController {
    void goEditorStep(String filePath, String title);
    void goFinalStep(@NonNull String filepath, @Nullable String bgmFilePath);
    void goFinishStep();
}
