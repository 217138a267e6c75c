/*
 * Starts audio edits through the AudioEditorManager singleton and turns their asynchronous results
 * into EditorExecuteListener callbacks. Each operation first sets an error message resource and an
 * action type on one shared result object, then passes that object to the manager. Most operations
 * write to a prefixed temporary file next to the source. On success that file replaces the
 * project's sound.wav before completion is reported. Voice filter and section-save results go to a
 * path the caller gives and skip this swap.
 */
package com.naver.audioeditor.ui.fragment;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.naver.audioeditor.core.AudioEditorManager;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.ApFileUtils;
import org.apache.commons.io.FileUtils;

import java.io.File;

public class EditorExecute {

    /**
     * Action tags passed to onExecuteComplete so the listener can tell which edit finished.
     */
    public static final String TYPE_NORMALIZE_SOUND = "normalize_sound";
    public static final String TYPE_FADE_IN = "fade_in";
    public static final String TYPE_FADE_OUT = "fade_out";
    public static final String TYPE_FADE = "fade";
    public static final String TYPE_SAVE_SECTION = "save_section";
    public static final String TYPE_CHANGE_VOLUME = "change_volume";
    public static final String TYPE_VOICE_FILTER1 = "voice_filter1";
    public static final String TYPE_VOICE_FILTER2 = "voice_filter2";
    public static final String TYPE_VOICE_FILTER3 = "voice_filter3";
    public static final String TYPE_MIX = "mix";
    public static final String TYPE_INSERT_SOUND = "insert_sound";
    public static final String TYPE_INSERT_EMPTY = "insert_empty";
    public static final String TYPE_REPLACE_SOUND = "replace_sound";
    public static final String TYPE_REMOVE_SOUND = "remove_sound";

    /**
     * Folder holding sound.wav and its temporary and backup copies; it must be set before any
     * operation whose success leads to the file swap.
     */
    private String projectFolderPath;

    private EditorExecuteListener listener;
    /**
     * Shared by all operations, so its type and error message belong to the most recently started
     * one.
     */
    private MyEditorSoundDataResult soundDataResult;
    /**
     * Set through markEdited and never cleared here, so once set it stays true for the life of
     * this object.
     */
    private boolean edited;


    public EditorExecute(@Nullable EditorExecuteListener listener) {
        this.edited = false;
        this.soundDataResult = new MyEditorSoundDataResult();

        // A null listener is replaced with a no-op one, so callbacks need no null checks.
        if (listener == null) {
            this.listener = new SimpleEditorExecuteListener();
        } else {
            this.listener = listener;
        }
    }

    public String getEditedFilePath(String originalPath) {
        // The path must contain '/', because otherwise lastIndexOf returns -1 and substring
        // throws. E.g. /p/sound.wav gives folder /p and name sound.wav, and the result is /p/
        // followed by the prefix and sound.wav.
        String folderPath = originalPath.substring(0, originalPath.lastIndexOf("/"));
        String fileName = originalPath.substring(originalPath.lastIndexOf("/") + 1, originalPath.length());
        String prefix = "e8d8i8t8o9r_";
        // The prefix is added only once, so an already edited path maps to itself.
        if (!fileName.contains(prefix)) {
            fileName = prefix + fileName;
        }
        return folderPath + "/" + fileName;
    }

    public boolean isMarkEdited() {
        return this.edited;
    }

    public void markEdited() {
        this.edited = true;
    }

    public void setProjectFolderPath(String path) {
        this.projectFolderPath = path;
    }

    // Replaces the project sound file with the edited one, keeping a backup until the swap succeeds.
    private boolean backupSoundFile() {
        String prefix = "e8d8i8t8o9r_";
        String fileName = "sound.wav";
        String backupFilePath = "backup_" + fileName;
        // This temporary name matches what getEditedFilePath produces for sound.wav, which is
        // where prefixed edits of that file are written.
        String tempFilePath = prefix + fileName;

        // The original is moved aside first; if that fails, the edited file is discarded and
        // sound.wav is left as it was.
        boolean reNameBackup = ApFileUtils.reNameFile(projectFolderPath, "sound.wav", backupFilePath);
        if (!reNameBackup) {
            FileUtils.deleteQuietly(new File(projectFolderPath, tempFilePath));
            listener.onErrorBottomMessage(R.string.ap_editor_message_re_name_backup_error);
            return false;
        }

        // Once the edited file holds the sound.wav name, the backup is deleted.
        boolean reNameTemp = ApFileUtils.reNameFile(projectFolderPath, tempFilePath, "sound.wav");
        if (reNameTemp) {
            FileUtils.deleteQuietly(new File(projectFolderPath, backupFilePath));
            return true;
        }

        // Restores the original from the backup and drops the edited file, so a failed swap leaves
        // the project as it was before the edit.
        ApFileUtils.reNameFile(projectFolderPath, backupFilePath, "sound.wav");
        FileUtils.deleteQuietly(new File(projectFolderPath, tempFilePath));
        listener.onErrorBottomMessage(R.string.ap_editor_message_re_name_backup_error);

        return false;
    }

    /**
     * Most operations below keep this order: set the error message and type on the shared result,
     * mark edited, derive the output path, then start the manager call that reports back through
     * that result.
     */
    void removeSound(String path, int markerStartTime, int markerEndTime) {
        soundDataResult.setErrorMessage(R.string.ap_editor_message_section_delete_error);
        soundDataResult.setType(TYPE_REMOVE_SOUND);
        markEdited();
        String newPath = getEditedFilePath(path);
        AudioEditorManager.getInstance().remove(soundDataResult, path, newPath, markerStartTime, markerEndTime);
    }

    /**
     * Writes the captured section to the caller's newPath rather than the temporary file, so
     * onSuccess skips the swap for this type.
     */
    void saveSection(String path, String newPath, int markerStartTime, int markerEndTime) {
        soundDataResult.setErrorMessage(R.string.ap_editor_message_save_section_fail);
        soundDataResult.setType(TYPE_SAVE_SECTION);
        markEdited();
        AudioEditorManager.getInstance().capture(soundDataResult, path, newPath, markerStartTime, markerEndTime);
    }

    /**
     * Here newPath is the second input sound; the mixed result goes to the temporary path derived
     * from path.
     */
    void mixSound(String path, String newPath) {
        soundDataResult.setErrorMessage(R.string.ap_editor_message_mix_fail);
        soundDataResult.setType(TYPE_MIX);
        markEdited();
        String savePath = getEditedFilePath(path);
        AudioEditorManager.getInstance().mixSimply(soundDataResult, path, newPath, savePath);
    }

    void fadeSound(String path, int markerStartTime, int markerEndTime, int fadeType) {
        soundDataResult.setErrorMessage(R.string.ap_editor_message_fade_fail);
        soundDataResult.setType(TYPE_FADE);
        markEdited();
        String newPath = getEditedFilePath(path);
        AudioEditorManager.getInstance().fade(soundDataResult, path, newPath, 0L, markerStartTime, markerEndTime, fadeType);
    }

    /**
     * Uses the insert overload that takes a length, while insertSound uses the one that takes a
     * file path; both write to the temporary path.
     */
    void insertEmptySound(String path, int splitTime, int emptyTime) {
        soundDataResult.setErrorMessage(R.string.ap_editor_message_insert_empty_fail);
        soundDataResult.setType(TYPE_INSERT_EMPTY);
        markEdited();
        String newPath = getEditedFilePath(path);
        AudioEditorManager.getInstance().insert(soundDataResult, path, newPath, splitTime, emptyTime);
    }

    void insertSound(String originalPath, String insertPath, int startTime) {
        soundDataResult.setErrorMessage(R.string.ap_editor_message_insert_fail);
        soundDataResult.setType(TYPE_INSERT_SOUND);
        markEdited();
        String newPath = getEditedFilePath(originalPath);
        AudioEditorManager.getInstance().insert(soundDataResult, originalPath, newPath, startTime, insertPath);
    }

    void normalizeSound(String path) {
        soundDataResult.setErrorMessage(R.string.ap_editor_message_normalize_fail);
        soundDataResult.setType(TYPE_NORMALIZE_SOUND);
        markEdited();
        String newPath = getEditedFilePath(path);
        AudioEditorManager.getInstance().normalize(soundDataResult, path, newPath);
    }

    /**
     * newPath is the replacement source and savePath the output, the reverse of their roles in
     * saveSection.
     */
    void replaceSound(String path, String newPath, int markerStartTime, int markerEndTime) {
        soundDataResult.setErrorMessage(R.string.ap_editor_message_replace_fail);
        soundDataResult.setType(TYPE_REPLACE_SOUND);
        markEdited();
        String savePath = getEditedFilePath(path);
        AudioEditorManager.getInstance().replace(soundDataResult, path, savePath, newPath, markerStartTime, markerEndTime);
    }

    void changeVolume(String path, int markerStartTime, int markerEndTime, float ratio) {
        soundDataResult.setErrorMessage(R.string.ap_editor_message_change_volume_fail);
        soundDataResult.setType(TYPE_CHANGE_VOLUME);
        markEdited();
        String newPath = getEditedFilePath(path);
        AudioEditorManager.getInstance().changeVolume(soundDataResult, path, newPath, markerStartTime, markerEndTime, ratio);
    }

    /**
     * Maps the number to one of three filter tags using EditorAlert's constants, then captures the
     * section to the caller's newPath, which onSuccess treats like a section save.
     */
    void voiceFilter(int number, String path, String newPath, int markerStartTime, int markerEndTime) {
        soundDataResult.setErrorMessage(R.string.ap_editor_message_save_section_fail);
        if (number == EditorAlert.TYPE_VOICE1) {
            soundDataResult.setType(TYPE_VOICE_FILTER1);
        } else if (number == EditorAlert.TYPE_VOICE2) {
            soundDataResult.setType(TYPE_VOICE_FILTER2);
        } else if (number == EditorAlert.TYPE_VOICE3) {
            soundDataResult.setType(TYPE_VOICE_FILTER3);
        }
        AudioEditorManager.getInstance().capture(soundDataResult, path, newPath, markerStartTime, markerEndTime);
    }

    public class MyEditorSoundDataResult implements AudioEditorManager.Result {
        private int errorMessage;
        private String type;

        @Override
        public void onSuccess() {

            // Filter and section-save outputs have their own paths, so completion is reported
            // without replacing sound.wav.
            if ((TYPE_VOICE_FILTER1.equals(type) || TYPE_VOICE_FILTER2.equals(type) || TYPE_VOICE_FILTER3.equals(type))
                    || (TYPE_SAVE_SECTION.equals(type))
            ) {
                listener.onExecuteComplete(type);
                return;
            }

            // For every other type, completion is reported only if the swap succeeds; on failure
            // backupSoundFile has already sent a bottom message and onExecuteComplete is not
            // called.
            boolean backupSuccess = backupSoundFile();
            if (backupSuccess) {
                listener.onExecuteComplete(type);
            }
        }

        @Override
        public void onFail(int errorCode) {
            // Reports the resource set by the operation instead of the manager's error code.
            listener.onError(errorMessage);
        }

        void setType(String action) {
            type = action;
        }

        void setErrorMessage(@StringRes int resId) {
            errorMessage = resId;
        }
    }

    /**
     * No-op listener used when the constructor gets none.
     */
    public static class SimpleEditorExecuteListener implements EditorExecuteListener{

        @Override
        public void onError(int resId) {

        }

        @Override
        public void onErrorBottomMessage(int resId) {

        }

        @Override
        public void onExecuteComplete(String type) {

        }
    }
}
