/*
 * Loads video test descriptions from JSON files in a VideoTestSet folder on external storage.
 * loadItems builds each path from a given base name, readJsonFile and readAll read the whole file
 * into a string, and parseItem turns it into a VideoTestItem. Failures are logged rather than
 * thrown, so every name yields an item even when its file is missing or malformed.
 */
package com.navercorp.vtech.broadcast.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public final class VideoTestSetLoader {
    private final static String TEST_SET_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoTestSet/";
    private ArrayList<String> fileNames;
    private ArrayList<VideoTestItem> testItems;

    public VideoTestSetLoader(ArrayList<String> fileNames) {
        this.fileNames = fileNames;
        testItems = new ArrayList<VideoTestItem>();
    }

    private String readJsonFile(String filePath) {
        FileReader fileReader;

        try {
            fileReader = new FileReader(filePath);
        } catch (Exception e) {
            Log.e("MINI", "failed to read json file : " + e.toString());
            return null;
        }
        BufferedReader reader = new BufferedReader(fileReader);
        try {
            return readAll(reader);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                Log.w("MINI", "Failed to close json file");
            }
        }
    }

    /**
     * Items accumulate in testItems across calls, so calling this twice returns each item twice;
     * e.g. the name "clip1" reads "<external storage>/VideoTestSet/clip1.json".
     */
    public ArrayList<VideoTestItem> loadItems() {
        VideoTestItem testItem;
        String filePath;

        for (String fileName : fileNames) {
            filePath = TEST_SET_DIR + fileName + ".json";
            testItem = parseItem(readJsonFile(filePath));
            testItems.add(testItem);
        }
        return testItems;
    }

    /**
     * A null or malformed buffer, or a missing key, is caught here; fields set before the failure
     * keep their values and the rest stay at their defaults.
     */
    private VideoTestItem parseItem(String buffer) {
        VideoTestItem item = new VideoTestItem();
        try {
            JSONObject object = new JSONObject(buffer);
            item.setFileName(TEST_SET_DIR + object.getString("fileName"));
            item.setVideoWidth(object.getInt("videoWidth"));
            item.setVideoHeight(object.getInt("videoHeight"));
            item.setVideoOrientation(object.getInt("videoOrientation"));
            item.setFront(object.getBoolean("isFront"));
            item.setGyroDirection(object.getInt("gyroDirection"));
            item.setRepeat(object.getInt("repeat"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    private String readAll(BufferedReader reader) {
        StringBuilder sb = new StringBuilder();
        // Reads in chunks of 1,048,576 chars; a full chunk is appended whole, a partial one only
        // up to len, so stale chars left from the previous read are not copied.
        char[] buffer = new char[1048576];    // 1m
        try {
            while (true) {
                int len = reader.read(buffer);
                if (len == -1) {
                    break;
                }
                if (len == buffer.length) {
                    sb.append(buffer);
                    continue;
                }
                for (int i = 0; i < len; i++) {
                    sb.append(buffer[i]);
                }
            }
        } catch (IOException e) {
            Log.w("MINI", "Failed to read the data of json file");
            return null;
        }
        return sb.toString();
    }
}
