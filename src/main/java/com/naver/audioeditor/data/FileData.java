/*
 * Immutable description of an audio file: its location split into folder, name and extension, plus
 * its duration, volume and last-modified time.
 */
package com.naver.audioeditor.data;

public class FileData {

    public final String folderPath;
    public final String name;
    public final String extension;
    public final long duration;
    public final long volume;
    public final long lastModifiedTime;

    public FileData(String inFolderPath, String inName, String inExtension, long inDuration
            , long inVolume, long inLastModifiedTime) {

        folderPath = inFolderPath;
        name = inName;
        extension = inExtension;
        duration = inDuration;
        volume = inVolume;
        lastModifiedTime = inLastModifiedTime;
    }

    public String getPath() {
        // Joins the parts without checks: folder "/music", name "a" and extension "mp3" give
        // "/music/a.mp3".
        return folderPath + "/" + name + "." + extension;
    }
}
