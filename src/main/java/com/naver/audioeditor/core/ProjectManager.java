/*
 * Runs project creation and project opening as background tasks through one shared instance. Each
 * run method wraps the caller's listener in a task and hands it to releaseAndRunTask. MakingTask
 * copies a WAV file into a new project folder. OpeningTask copies an existing project folder to a
 * new path and reads the data file from the copy, while SimpleOpeningTask reads the data file in
 * place. The listener base classes ignore progress and reduce any TaskException to a plain
 * onFail() call.
 */
package com.naver.audioeditor.core;

import androidx.annotation.NonNull;

import com.naver.audioeditor.data.ProjectData;
import com.naver.audioeditor.util.ApFileUtils;
import org.apache.commons.io.FileUtils;
import com.naver.audioeditor.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

//프로젝트 생성/열기 작업을 한 곳에 위임하기 위한 클래스
public class ProjectManager extends AsyncTaskManager {

    private static final String TAG = ProjectManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ProjectManager instance = new ProjectManager();

    private ProjectManager() {
    }

    public static ProjectManager getInstance() {
        return instance;
    }

    /**
     * Subclasses still implement onSuccess(ProjectData) from TaskListener; onProgress and onFail
     * are final here so they cannot be overridden.
     */
    public abstract static class MakingProjectListener implements TaskListener<Double, ProjectData> {

        @Override
        public final void onProgress(@NonNull Double progress) {
        }

        @Override
        public final void onFail(@NonNull TaskException e) {
            // The TaskException and its code are dropped here, so listeners only learn that the
            // task failed.
            onFail();
        }

        public abstract void onFail();

    }

    public abstract static class SimpleOpeningDataListener implements TaskListener<Double, ProjectData> {

        @Override
        public final void onProgress(@NonNull Double progress) {
        }

        @Override
        public final void onFail(@NonNull TaskException e) {
            onFail();
        }

        public abstract void onFail();

    }

    public abstract static class OpeningProjectListener implements TaskListener<Double, ProjectOpenResult> {

        @Override
        public final void onProgress(@NonNull Double progress) {
        }

        @Override
        public final void onSuccess(@NonNull ProjectOpenResult result) {
            // Unpacks the pair built by OpeningTask so subclasses receive the project data and the
            // marker list as separate arguments.
            onSuccess(result.data, result.markers);
        }

        @Override
        public final void onFail(@NonNull TaskException e) {
            onFail();
        }

        public abstract void onSuccess(ProjectData projectData, ArrayList<MarkerData> markerList);

        public abstract void onFail();

    }

    //프로젝트 열기 결과로 프로젝트 데이터, 마커 리스트 정보가 둘 다 필요해서 같이 관리한다.
    private static class ProjectOpenResult {
        private ProjectData data;
        private ArrayList<MarkerData> markers;

        private ProjectOpenResult(ProjectData data, ArrayList<MarkerData> markers) {
            this.data = data;
            this.markers = markers;
        }
    }

    /**
     * Codes carried by the TaskException thrown when making or opening a project fails.
     */
    private static int ERROR_MAKING = 2;
    private static int ERROR_OPENING = 3;

    public void runMakingProject(@NonNull MakingProjectListener listener, @NonNull String wavFilePath) {
        releaseAndRunTask(new MakingTask(listener, wavFilePath));
    }

    public void runOpeningProject(@NonNull OpeningProjectListener listener, @NonNull String projectFolderPath) {
        releaseAndRunTask(new OpeningTask(listener, projectFolderPath));
    }

    public void runSimpleOpeningData(@NonNull SimpleOpeningDataListener listener, @NonNull String projectFolderPath) {
        releaseAndRunTask(new SimpleOpeningTask(listener, projectFolderPath));
    }

    private static class MakingTask extends ListenerTask<Double, ProjectData> {

        private final String wavPath;

        private MakingTask(@NonNull MakingProjectListener listener, @NonNull String wavFilePath) {
            super(listener);
            this.wavPath = wavFilePath;
        }

        @Override
        protected ProjectData runTask() throws TaskException {
            File wavFile = new File(wavPath);
            LogUtils.d(TAG, "[MakingProject] wavFile : " + wavFile.getAbsolutePath());

            //파일 명에서 확장자를 분리한다.
            String fileName = wavFile.getName();
            // The extension is cut at the last dot, so "voice.take1.wav" gives "voice.take1".
            String realName = fileName.substring(0, fileName.lastIndexOf("."));
            LogUtils.d(TAG, "[MakingProject] fileName : " + fileName);
            LogUtils.d(TAG, "[MakingProject] realName : " + realName);

            String checkName = ApFileUtils.checkName(realName);
            LogUtils.d(TAG, "[MakingProject] checkName : " + checkName);

            // The folder path is the checked name plus the project extension, under the default
            // path.
            String projectFolderPath = ProjectReadWriter.buildProjectPath(checkName);
            LogUtils.d(TAG, "[MakingProject] projectFolderPath : " + projectFolderPath);

            File projectFolder = new File(projectFolderPath);

            try {
                FileUtils.forceMkdir(projectFolder);
                // The source WAV is copied, not moved, and is stored under the fixed sound file
                // name, so every project made here keeps its audio as sound.wav.
                FileUtils.copyFile(new File(wavPath), new File(projectFolder.getAbsolutePath() + "/" + ProjectReadWriter.SOUND_FILE_NAME));

            } catch (IOException e) {
                LogUtils.handleException(e);
                throw new TaskException(ERROR_MAKING);
            }

            // Only the folder and the sound file exist at this point; no data file is written
            // here.
            return new ProjectData(projectFolder.getAbsolutePath());
        }
    }

    private static class OpeningTask extends ListenerTask<Double, ProjectOpenResult> {

        private final String projectFolder;

        private OpeningTask(@NonNull OpeningProjectListener listener, @NonNull String projectFolder) {
            super(listener);
            this.projectFolder = projectFolder;
        }

        @Override
        protected ProjectOpenResult runTask() throws TaskException {

            File projectFolder = new File(this.projectFolder);
            LogUtils.d(TAG, "[OpeningProject] projectFolder : " + projectFolder.getAbsolutePath());

            String directoryName = projectFolder.getName();
            LogUtils.d(TAG, "[OpeningProject] directoryName : " + directoryName);

            // The full directory name, extension included, is passed to checkName, and
            // buildProjectPath then adds PROJECT_EXTENSION to the result.
            String checkName = ApFileUtils.checkName(directoryName);
            LogUtils.d(TAG, "[OpeningProject] checkName : " + checkName);

            String newProjectFolderPath = ProjectReadWriter.buildProjectPath(checkName);
            LogUtils.d(TAG, "[OpeningProject] newProjectFolderPath : " + newProjectFolderPath);

            File newProjectFolder = new File(newProjectFolderPath);

            try {
                // The whole project is copied, and the returned data points at the copy, so later
                // writes go there and the source folder is left as it was.
                FileUtils.copyDirectory(projectFolder, newProjectFolder);

            } catch (IOException e) {
                LogUtils.handleException(e);
                throw new TaskException(ERROR_OPENING);
            }

            ProjectData projectData = new ProjectData(newProjectFolder.getAbsolutePath());
            ArrayList<MarkerData> markerList = new ArrayList<>();

            //복사한 프로젝트의 데이터 파일에서 정보와 마커를 읽는다.
            ProjectReadWriter.fillData(projectData, markerList);

            // fillData logs and swallows read and JSON errors, so a missing or malformed data file
            // still ends here, with ProjectData holding its starting values and a list that is
            // empty or only partly filled.
            return new ProjectOpenResult(projectData, markerList);
        }
    }

    private static class SimpleOpeningTask extends ListenerTask<Double, ProjectData> {

        private final String projectPath;

        private SimpleOpeningTask(@NonNull SimpleOpeningDataListener listener, @NonNull String projectPath) {
            super(listener);

            this.projectPath = projectPath;
        }

        @Override
        protected ProjectData runTask() throws TaskException {

            // Reads the data file from the given folder directly, without copying the project.
            ProjectData projectData = new ProjectData(projectPath);
            ArrayList<MarkerData> markerList = new ArrayList<>();

            //간편하게 정보만 읽어온다.
            ProjectReadWriter.fillData(projectData, markerList);

            return projectData;
        }
    }
}
