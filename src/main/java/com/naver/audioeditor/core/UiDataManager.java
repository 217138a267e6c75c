package com.naver.audioeditor.core;

import androidx.annotation.NonNull;

import com.naver.audioeditor.data.ExportItemData;
import com.naver.audioeditor.data.FileData;
import com.naver.audioeditor.data.InvalidItemData;
import com.naver.audioeditor.data.ItemData;
import com.naver.audioeditor.data.ProjectItemData;
import com.naver.audioeditor.data.RecordingItemData;
import com.naver.audioeditor.data.ValidItemData;
import com.naver.audioeditor.util.ApFileUtils;
import com.naver.audioeditor.util.LogUtils;

import org.apache.commons.io.FilenameUtils;
import app.util3.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UiDataManager extends AsyncTaskManager {
    private static final String TAG = UiDataManager.class.getSimpleName();
    private static UiDataManager INSTANCE;

    static {
        // Created eagerly when the class loads, so getInstance never returns null.
        UiDataManager.INSTANCE = new UiDataManager();
    }

    private UiDataManager() {
    }

    public static UiDataManager getInstance() {
        return INSTANCE;
    }

    public void cleanFileList(@NonNull final CleanFileListListener listener) {
        releaseAndRunTask(new CleanFileListLoader(listener));
    }

    public void loadFileList(@NonNull final FileListListener listener) {
        releaseAndRunTask(new FileListLoader(listener));
    }

    private static class CleanFileListLoader extends ListenerTask<Double, Void> {
        private CleanFileListLoader(CleanFileListListener listener) {
            super(listener);
        }

        @Override
        protected Void runTask() throws TaskException {
            // Deletes from the recording folder every file that still needs WAV transcoding or
            // whose name starts with "temp_". A file whose check throws is kept.
            File[] shouldRemoveFiles = new File(ApFileUtils.getDefaultRecordingPath())
                    .listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            try {
                                return AudioEditorManager.getInstance().shouldTransCodeWav(pathname.getAbsolutePath()) ||
                                        pathname.getName().startsWith("temp_");
                            } catch (IOException e) {
                                LogUtils.printException(e);
                                return false;
                            }
                        }
                    });

            for (File file : shouldRemoveFiles) {
                FileUtils.delete(file);
                LogUtils.d(TAG, "[CleanFileListLoader] file removed : " + file.getAbsolutePath());
            }

            // Removes project folders that have no data.json. A folder matches if its name
            // contains ".prj" anywhere, not only at the end. A folder that fails to delete is
            // logged and the rest are still processed.
            File[] projectDirs = new File(ApFileUtils.getDefaultPath())
                    .listFiles(new FileFilter() {
                        @Override
                        public boolean accept(final File item) {
                            return item.isDirectory() && item.getName().contains(".prj");
                        }
                    });
            String jsonPath;
            for (File projectDir : projectDirs) {
                jsonPath = projectDir + "/data.json";
                if (!(new File(jsonPath)).exists()) {
                    try {
                        FileUtils.deleteRecursively(projectDir);
                        LogUtils.d(TAG, "[CleanFileListLoader] project removed : " + projectDir.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }
    }

    /**
     * Builds one list in a fixed order: recordings, exports, loose files in the default folder,
     * then projects.
     */
    private static class FileListLoader extends ListenerTask<Double, List<ItemData>> {
        private FileListLoader(FileListListener listener) {
            super(listener);
        }

        @Override
        protected List<ItemData> runTask() throws TaskException {
            ArrayList<ItemData> itemList = new ArrayList<>();
            final String recordingPathStr = ApFileUtils.getDefaultRecordingPath();
            File recordingPath = new File(recordingPathStr);
            // Keeps only recordings that need no transcoding. A file whose check throws is left
            // out. Directories are not filtered here.
            File[] recordingFiles = recordingPath.listFiles(new FileFilter() {
                @Override
                public boolean accept(final File item) {
                    try {
                        return !(AudioEditorManager.getInstance().shouldTransCodeWav(item.getAbsolutePath()));
                    } catch (IOException e) {
                        LogUtils.printException(e);
                        return false;
                    }
                }
            });
            for (File recordingFile : recordingFiles) {
                String path = recordingPath.getAbsolutePath();
                String name = FilenameUtils.getBaseName(recordingFile.getName());
                String format = FilenameUtils.getExtension(recordingFile.getName());
                long duration = AudioEditorManager.getInstance().getDuration(recordingFile.getAbsolutePath());
                long fileSize = recordingFile.length();
                long lastModified = recordingFile.lastModified();

                FileData fileData = new FileData(path, name, format, duration, fileSize, lastModified);

                RecordingItemData item = new RecordingItemData(fileData);
                LogUtils.d(TAG, "[FileListLoader] recording item : " + item.getPath());
                itemList.add(item);
            }

            final String exportPathStr = ApFileUtils.getDefaultExportPath();
            File exportPath = new File(exportPathStr);
            // Every non-directory export file is listed, whatever its format.
            File[] exportFiles = exportPath.listFiles(new FileFilter() {
                @Override
                public boolean accept(final File item) {
                    return !item.isDirectory();
                }
            });
            for (File exportFile : exportFiles) {
                String path = exportPath.getAbsolutePath();
                String name = FilenameUtils.getBaseName(exportFile.getName());
                String format = FilenameUtils.getExtension(exportFile.getName());
                long duration = AudioEditorManager.getInstance().getDuration(exportFile.getAbsolutePath());
                long fileSize = exportFile.length();
                long lastModified = exportFile.lastModified();

                FileData fileData = new FileData(path, name, format, duration, fileSize, lastModified);

                ExportItemData item = new ExportItemData(fileData);
                LogUtils.d(TAG, "[FileListLoader] export item : " + item.getPath());
                itemList.add(item);

            }
            LogUtils.d(TAG, "[FileListLoader] check (3)");

            final String defPathStr = ApFileUtils.getDefaultPath();
            File defPath = new File(defPathStr);
            File[] files = defPath.listFiles(new FileFilter() {
                @Override
                public boolean accept(final File item) {
                    return !item.isDirectory();
                }
            });
            for (File soundFile : files) {
                ItemData item;
                // a file that cannot be checked is listed as invalid
                boolean invalid = true;
                try {
                    invalid = AudioEditorManager.getInstance().shouldTransCodeWav(soundFile.getAbsolutePath());
                } catch (IOException e) {
                    LogUtils.printException(e);
                }

                // Invalid files get duration 0, so getDuration is never called on them.
                if (invalid) {
                    String path = defPath.getAbsolutePath();
                    String name = FilenameUtils.getBaseName(soundFile.getName());
                    String format = FilenameUtils.getExtension(soundFile.getName());
                    long fileSize = soundFile.length();
                    long lastModified = soundFile.lastModified();

                    FileData fileData = new FileData(path, name, format, 0, fileSize, lastModified);

                    item = new InvalidItemData(fileData);
                } else {
                    String path = defPath.getAbsolutePath();
                    String name = FilenameUtils.getBaseName(soundFile.getName());
                    String format = FilenameUtils.getExtension(soundFile.getName());
                    long duration = AudioEditorManager.getInstance().getDuration(soundFile.getAbsolutePath());
                    long fileSize = soundFile.length();
                    long lastModified = soundFile.lastModified();

                    FileData fileData = new FileData(path, name, format, duration, fileSize, lastModified);

                    item = new ValidItemData(fileData);
                }
                LogUtils.d(TAG, "[FileListLoader] soundFiles item : " + item.getPath());
                itemList.add(item);

            }
            LogUtils.d(TAG, "[FileListLoader] check (4)");

            File[] projectDirs = defPath.listFiles(new FileFilter() {
                @Override
                public boolean accept(final File item) {
                    return item.isDirectory() && item.getName().contains(".prj");
                }
            });

            for (File projectDir : projectDirs) {
                String soundFilePath = projectDir + "/sound.wav";
                File soundFile = new File(soundFilePath);

                // A project is listed only if it has sound.wav. Its FileData points at that file,
                // and the folder path is passed separately.
                if (soundFile.exists()) {
                    String path = soundFile.getParent();
                    String name = FilenameUtils.getBaseName(soundFile.getName());
                    String format = FilenameUtils.getExtension(soundFile.getName());
                    long duration = AudioEditorManager.getInstance().getDuration(soundFile.getAbsolutePath());
                    long fileSize = soundFile.length();
                    long lastModified = soundFile.lastModified();

                    FileData fileData = new FileData(path, name, format, duration, fileSize, lastModified);

                    ProjectItemData item = new ProjectItemData(fileData, projectDir.getAbsolutePath());
                    LogUtils.d(TAG, "[FileListLoader] project item : " + item.getPath());
                    itemList.add(item);
                }
            }

            return itemList;
        }
    }

    /**
     * onProgress and onFail are final. Subclasses implement onSuccess and the no-argument onFail,
     * and never see the TaskException.
     */
    public static abstract class CleanFileListListener implements TaskListener<Double, Void> {

        @Override
        public final void onProgress(@NonNull Double item) {
            // do nothing
        }

        @Override
        public final void onFail(@NonNull TaskException e) {
            onFail();
        }

        public abstract void onFail();
    }

    /**
     * Same split as CleanFileListListener. onSuccess receives the items in the order
     * FileListLoader built them.
     */
    public static abstract class FileListListener implements TaskListener<Double, List<ItemData>> {

        @Override
        public final void onProgress(@NonNull Double item) {
            // do nothing
        }

        @Override
        public final void onFail(@NonNull TaskException e) {
            onFail();
        }

        public abstract void onFail();

    }
}
