/*
 * Settings of one project kept in a folder: the paths of its data and sound files, derived from
 * the folder path, plus zoom level, auto count, a background-music switch and a target position.
 * zoomLevel starts at -1 and bgmOn at true until setters change them.
 */
package com.naver.audioeditor.data;

import androidx.annotation.NonNull;

public class ProjectData {
    private String projectFolderPath;
    private String projectName;
    private int zoomLevel = -1;
    private int autoCount;
    private boolean bgmOn = true;
    private int toPosition;

    public ProjectData(@NonNull String folderPath) {
        projectFolderPath = folderPath;

        // Keeps the last slash, so "/sdcard/p/Song" gives "/Song". A path with no slash makes
        // lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
        projectName = folderPath.substring(folderPath.lastIndexOf("/"));
    }

    public int getAutoCount() {
        return autoCount;
    }

    @NonNull
    public String getDataFilePath() {
        // For folder "/sdcard/p/Song" this returns "/sdcard/p/Song/data.json"; getSoundFilePath
        // likewise appends "/sound.wav".
        return projectFolderPath + "/data.json";
    }

    public String getProjectFolderPath() {
        return projectFolderPath;
    }

    @NonNull
    public String getProjectName() {
        return projectName;
    }

    @NonNull
    public String getSoundFilePath() {
        return projectFolderPath + "/sound.wav";
    }

    public int getToPosition() {
        return toPosition;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public boolean isBgmOn() {
        return bgmOn;
    }

    public void setAutoCount(int count) {
        autoCount = count;
    }

    public void setBgmOff() {
        bgmOn = false;
    }

    public void setBgmOn() {
        bgmOn = true;
    }

    public void setToPosition(int msecond) {
        toPosition = msecond;
    }

    public void setZoomLevel(int inZoomLevel) {
        zoomLevel = inZoomLevel;
    }
}
