/*
 * List item for a project whose name, extension and modification time come from the file at the
 * given project path instead of the wrapped FileData. getPath, duration and volume still come from
 * FileData.
 */
package com.naver.audioeditor.data;

import java.io.File;

public class ProjectItemData extends ValidItemData {

    final String projectFolderPath;
    final long lastModifiedTime;
    final String fileName;
    final String fileExtension;

    public ProjectItemData(FileData inData, String inProjectFolderPath) {
        super(inData);

        projectFolderPath = inProjectFolderPath;

        File prjFile = new File(projectFolderPath);
        // File.lastModified returns 0 when the path does not exist.
        lastModifiedTime = prjFile.lastModified();

        String dataFileName = prjFile.getName();
        // Splits at the last dot, so "demo.prj" gives name "demo" and extension "prj". A name
        // without a dot throws StringIndexOutOfBoundsException here.
        fileName = dataFileName.substring(0, dataFileName.lastIndexOf("."));
        fileExtension = dataFileName.substring(dataFileName.lastIndexOf(".") + 1);
    }

    @Override
    public String getExtension() {
        return fileExtension;
    }

    @Override
    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public String getName() {
        return fileName;
    }

    public String getProjectFolderPath() {
        return projectFolderPath;
    }

}
