/*
 * Actions requested by the editor's menus and dialogs; markers identify the section acted on, and
 * insertEmpty receives milliseconds already converted from the entered value.
 */
package com.naver.audioeditor.ui.fragment;

import com.naver.audioeditor.data.MarkerDrawData;
import com.naver.audioeditor.ui.dialog.ConfirmDialog;

public interface EditorAlertListener {
    void bgmOnOff();
    void insertLibrary();
    void insertEmptyDialog();
    void insertEmpty(int ms);
    void mix();
    void mergeMarker(MarkerDrawData marker);
    void removeSound(MarkerDrawData marker);
    void saveSection(MarkerDrawData marker);
    void fade();
    void normalize();
    void changeName(ConfirmDialog dlg, MarkerDrawData marker, String newName);
    void changeVolume(MarkerDrawData marker, float ratio );
    void voiceFilter(MarkerDrawData marker,int filterType);

}
