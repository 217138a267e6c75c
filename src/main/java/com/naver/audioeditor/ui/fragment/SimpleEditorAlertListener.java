/*
 * Gives every EditorAlertListener callback an empty body, so a subclass can override only the
 * editor actions it handles and the rest do nothing.
 */
package com.naver.audioeditor.ui.fragment;

import com.naver.audioeditor.data.MarkerDrawData;
import com.naver.audioeditor.ui.dialog.ConfirmDialog;

public class SimpleEditorAlertListener implements EditorAlertListener {

    /**
     * The dialog is left untouched here, so without an override it stays in whatever state the
     * caller left it.
     */
    @Override
    public void changeName(ConfirmDialog dialog, MarkerDrawData marker, String newLabel) {
        // no implementation
    }

    @Override
    public void changeVolume(MarkerDrawData markerData, float gain) {
        // no implementation
    }

    @Override
    public void fade() {
        // no implementation
    }

    @Override
    public void insertEmpty(int time) {
        // no implementation
    }

    @Override
    public void insertEmptyDialog() {
        // no implementation
    }

    @Override
    public void insertLibrary() {
        // no implementation
    }

    @Override
    public void mergeMarker(MarkerDrawData first) {
        // no implementation
    }

    @Override
    public void mix() {
        // no implementation
    }

    @Override
    public void normalize() {
        // no implementation
    }

    @Override
    public void removeSound(MarkerDrawData target) {
        // no implementation
    }

    @Override
    public void saveSection(MarkerDrawData mSelectMarker) {
        // no implementation
    }

    /**
     * effectType and the marker are ignored, as are the arguments of every other method in this
     * class.
     */
    @Override
    public void voiceFilter(MarkerDrawData data, int effectType) {
        // no implementation
    }

    @Override
    public void bgmOnOff() {
        // no implementation
    }
}
