/*
 * Reads and writes a project's data.json and checks whether a folder looks like a project. A
 * project is a folder whose name ends in .prj and that holds sound.wav and data.json. The JSON has
 * a "data" object with autocount, zoomlevel, to_position and bgm_on, and a "markers" array whose
 * labels are URL-encoded as UTF-8. writeData produces this layout, and fillData reads it back into
 * a ProjectData and a marker list.
 */
package com.naver.audioeditor.core;

import com.naver.audioeditor.data.ProjectData;
import com.naver.audioeditor.util.ApFileUtils;
import com.naver.audioeditor.util.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//프로젝트 자료들을 읽고 쓰는 클래스
public class ProjectReadWriter {

    private static String TAG = ProjectReadWriter.class.getSimpleName();

    public static final String PROJECT_EXTENSION = ".prj";
    public static final String SOUND_FILE_NAME = "sound.wav";
    public static final String DATA_FILE_NAME = "data.json";

    private ProjectReadWriter() {
    }

    /**
     * URL-encodes marker labels for storage, so "Intro part" is written as "Intro+part"; Java
     * always supports UTF-8, so the empty-string fallback does not occur.
     */
    private static String encodeText(String inputText) {
        try {
            return URLEncoder.encode(inputText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reverses encodeText when reading labels, so "Intro+part" comes back as "Intro part".
     */
    private static String decodeText(String inputText) {
        try {
            return URLDecoder.decode(inputText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * With checkName "song", this gives the default path followed by "/song.prj".
     */
    static String buildProjectPath(String checkName) {
        return ApFileUtils.getDefaultPath() + "/" + checkName + PROJECT_EXTENSION;
    }

    //data 관련 파일의 내용을 읽어가는 기본 작업을 수행한다.
    public static void fillData(ProjectData projectData, List<MarkerData> markerDataList) {
        try {
            // The whole file is read into a builder in chunks of up to 1024 characters before any
            // parsing.
            Reader fileReader = new FileReader(projectData.getProjectFolderPath() + "/" + ProjectReadWriter.DATA_FILE_NAME);
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[1024];
            int readCount;
            while ((readCount = fileReader.read(buffer)) != -1) {
                builder.append(buffer, 0, readCount);
            }
            fileReader.close();

            // An empty data file leaves both projectData and the marker list untouched.
            if (builder.length() > 0) {
                JSONObject jsonObject = new JSONObject(builder.toString().trim());

                //여러 항목의 집합
                JSONObject eventSet = jsonObject.getJSONObject("data");
                JSONArray markerArray = jsonObject.getJSONArray("markers");

                // autocount and zoomlevel are required, and a missing one throws JSONException;
                // to_position defaults to 0 and bgm_on to false when absent.
                int autoCount = eventSet.getInt("autocount");
                int zoomLevel = eventSet.getInt("zoomlevel");
                int toPosition = eventSet.optInt("to_position");
                boolean bgmOn = eventSet.optBoolean("bgm_on", false);

                //마커들을 읽는다.
                for (int i = 0; i < markerArray.length(); i++) {
                    // Markers are appended to the caller's list as they are read. If a later
                    // marker fails, the earlier ones stay in the list and the project fields below
                    // are never set.
                    JSONObject marker = markerArray.getJSONObject(i);

                    MarkerData curMarker = new MarkerData();

                    curMarker.setIndex(marker.getInt("index"));

                    String decodeName = ProjectReadWriter.decodeText(marker.getString("label"));
                    curMarker.setMarkerName(decodeName);

                    curMarker.setNameModified(marker.getBoolean("modified"));
                    curMarker.setEndPosition(marker.getInt("end"));

                    markerDataList.add(curMarker);
                }

                projectData.setZoomLevel(zoomLevel);
                projectData.setToPosition(toPosition);
                projectData.setAutoCount(autoCount);

                if (bgmOn) {
                    projectData.setBgmOn();
                } else {
                    projectData.setBgmOff();
                }
            }

        } catch (IOException e) {
            // Read and JSON errors are logged and not rethrown, so fillData returns normally
            // either way.
            LogUtils.handleException(e);
        } catch (JSONException e) {
            LogUtils.handleException(e);
        }
    }

    public static boolean isProjectDirectory(String projectFolderPath) {
        LogUtils.d(TAG, "[isProjectDirectory] folderPath : " + projectFolderPath);

        File projectFolder = new File(projectFolderPath);
        //폴더가 존재하고, 폴더인지 여부 -> 파일명 확장자 -> 추가 파일들이 있는지 여부
        if (!projectFolder.exists() || !projectFolder.isDirectory()) {
            LogUtils.d(TAG, "[isProjectDirectory] folder not exists");
            return false;
        }

        if (!projectFolder.getName().endsWith(PROJECT_EXTENSION)) {
            LogUtils.d(TAG, "[isProjectDirectory] invalid extension");
            return false;
        }

        // Only the existence of each file is checked; the data file is not parsed here, so
        // fillData can still fail on a folder that passes.
        File dataFile = new File(projectFolderPath + "/" + DATA_FILE_NAME);
        if (!dataFile.exists()) {
            LogUtils.d(TAG, "[isProjectDirectory] data file not existed");
            return false;
        }

        File soundFile = new File(projectFolderPath + "/" + SOUND_FILE_NAME);
        if (!soundFile.exists()) {
            LogUtils.d(TAG, "[isProjectDirectory] sound file not existed");
            return false;
        }

        LogUtils.d(TAG, "[isProjectDirectory] valid project");
        return true;
    }

    //프로젝트 파일 내부의 데이터 파일을 쓰는 작업
    public static boolean writeData(ProjectData projectData) {
        // Writes the project fields with an empty "markers" array.
        return writeData(projectData, Collections.emptyList());
    }

    public static boolean writeData(ProjectData projectData, List<MarkerData> markerList) {

        File projectFolder = new File(projectData.getProjectFolderPath());

        // A missing folder is created together with its parents; if mkdirs fails, the write
        // returns false before anything else is tried.
        if (!projectFolder.exists()) {
            if (!projectFolder.mkdirs()) {
                return false;
            }
        }

        File dataFile = new File(projectData.getDataFilePath());
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                LogUtils.printException(e);
                return false;
            }
        }

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray eventArray = new JSONArray();

            JSONObject eventObject = new JSONObject();
            eventObject.put("autocount", projectData.getAutoCount());
            eventObject.put("to_position", projectData.getToPosition());
            eventObject.put("zoomlevel", projectData.getZoomLevel());
            eventObject.put("bgm_on", projectData.isBgmOn());

            //마커들을 순회하면서 마커도 작성한다.
            for (MarkerData curMarker : markerList) {
                JSONObject markerObject = new JSONObject();

                markerObject.put("index", curMarker.getIndex());

                // Labels are URL-encoded here and decoded in fillData, so a label read back
                // matches the one written.
                String encodeName = ProjectReadWriter.encodeText(curMarker.getMarkerName());

                markerObject.put("label", encodeName);
                markerObject.put("modified", curMarker.isNameModified());
                markerObject.put("end", curMarker.getEndPosition());

                eventArray.put(markerObject);
            }

            // fillData does not read this key.
            jsonObject.put("filename", ProjectReadWriter.encodeText(ProjectReadWriter.SOUND_FILE_NAME));
            jsonObject.put("data", eventObject);
            jsonObject.put("markers", eventArray);

            // Opened with append false, so each write replaces the whole file rather than adding
            // to it.
            BufferedWriter writer = new BufferedWriter(new FileWriter(dataFile, false));
            writer.write(jsonObject.toString());
            writer.close();

        } catch (JSONException | IOException e) {
            LogUtils.handleException(e);
            // Any JSON or IO error is logged and returns false; since FileWriter truncates the
            // file on open, a failure while writing can leave it empty.
            return false;
        }

        return true;
    }

}
