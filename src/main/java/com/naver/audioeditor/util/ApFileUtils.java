/*
 * Manages the app's audio folders under the external storage root and file naming within them. The
 * path getters build audio-editor and its recording, export and music-ample subfolders, which
 * makeFolderIfNecessary creates. checkName strips a name with simplifyFileName, gathers matching
 * names from three folders with findSameNamedFiles, and picks the next free "(n)" suffix using
 * extractAddedNumber; isSameNameExisted instead tests for an exact name. Size, rename and delete
 * helpers wrap File and library calls.
 */
package com.naver.audioeditor.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.apache.commons.io.FilenameUtils;
import app.util3.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ApFileUtils {

	private static final String TAG = ApFileUtils.class.getSimpleName();

	private ApFileUtils() {
	}

	/**
	 * Returns the integer inside the last "(" and ")", e.g. "Memo (3).m4a" gives 3, or 0 if either
	 * is missing. Non-numeric text gives 0, and a ")" before the last "("
	 * throws StringIndexOutOfBoundsException.
	 */
	private static int extractAddedNumber(@NonNull String fileName) {
		LogUtils.d(TAG, "[extractAddedNumber] fileName(1) : " + fileName);
		if (fileName.contains("(") && fileName.contains(")")) {
			String number = fileName.substring(fileName.lastIndexOf("(") + 1, fileName.lastIndexOf(")"));
			LogUtils.d(TAG, "[extractAddedNumber] fileName(2) : " + number);
			try {
				return Integer.parseInt(number.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		else {
			LogUtils.d(TAG, "[extractAddedNumber] fileName(3) : 0");
		}
		return 0;
	}

    /**
     * Collects bare names, not paths, of entries in the three folders that contain name anywhere,
     * so "a" also matches "banana.m4a". A missing or unreadable folder is skipped.
     */
    private static List<String> findSameNamedFiles(String name) {
        LogUtils.d(TAG, "[filePathsHavingSameName] called");

        // The audio-editor folder is the parent of the other two, so the subfolder names
        // recording, export and music-ample are themselves entries here; a name such as "rec"
        // matches the recording folder.
        File[] files = new File[] {
                new File(getDefaultPath()),
                new File(getDefaultRecordingPath()),
                new File(getDefaultExportPath())
        };
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            File[] children = files[i].listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                String childName = child.getName();
                if (childName.contains(name)) {
                    paths.add(child.getName());
                }
            }
        }
        LogUtils.d(TAG, "[filePathsHavingSameName] size : " + paths.size());
        return paths;
    }

    /**
     * @return 이름 + "(인덱스)"
     */
	public static String checkName(@NonNull String name) {
		LogUtils.d(TAG, "[checkName] name : " + name);
        // Example: "Memo (2).m4a" loses ".m4a" and then everything from the last "(", leaving
        // "Memo".
        String fileName = simplifyFileName(name);
		LogUtils.d(TAG, "[checkName] fileName(simplified) : " + fileName);

		List<String> filePathsHavingSameName = findSameNamedFiles(fileName);
		// Doubles any "%" so String.format below prints it literally; "50%" becomes "50%%" and is
		// output as "50%".
		fileName = fileName.replace("%", "%%");
		// With no match the name gets no placeholder, and String.format ignores the unused
		// maxIndex argument, returning "Memo" as is.
		if (filePathsHavingSameName.size() > 0) {
			fileName += " (%d)";
		}

        int maxIndex = 0;
		if (filePathsHavingSameName.size() > 0) {
			// Sorts by parsed suffix so the last element holds the highest; names without a number
			// count as 0.
			Collections.sort(filePathsHavingSameName, new Comparator<String>() {
				@Override
				public int compare(String one, String other) {
					int indexOne = extractAddedNumber(one);
					int indexOther = extractAddedNumber(other);
					return indexOne - indexOther;
				}
			});
			String nameHavingMaxIndex = filePathsHavingSameName.get(filePathsHavingSameName.size() - 1);
			LogUtils.d(TAG, "[checkName] nameHavingMaxIndex : " + nameHavingMaxIndex);
            // Example: existing "Memo.m4a", "Memo (1).m4a" and "Memo (3).m4a" sort as 0, 1, 3,
            // giving maxIndex 4 and "Memo (4)". Because matching is by substring, an existing
            // "Memos.m4a" alone also gives "Memo (1)". The result carries no extension.
            maxIndex = extractAddedNumber(nameHavingMaxIndex) + 1;
		}
		return String.format(fileName, maxIndex);
	}

    /**
     * Drops the text from the last "." and then from the last "(", then trims; "a.b (1).m4a" gives
     * "a.b". A name that is empty after this matches every folder entry in findSameNamedFiles.
     */
    private static String simplifyFileName(@NonNull String fileName) {
        LogUtils.d(TAG, "[simplifyFileName] fileName(1) : " + fileName);
		if (fileName.contains(".")) {
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
		}
		if (fileName.contains("(")) {
            fileName = fileName.substring(0, fileName.lastIndexOf("("));
		}
        LogUtils.d(TAG, "[simplifyFileName] fileName(2) : " + fileName);
        return fileName.trim();
    }

	/**
	 * 예외 없이 파일 삭제
	 */
	public static synchronized void deleteQuietly(String path) {
		// The method is synchronized on the ApFileUtils class, and no other method here is, so
		// this only keeps concurrent deleteQuietly calls from overlapping.
		File file = new File(path);
		FileUtils.delete(file);
	}

	/**
	 * export 경로 확인
	 * <p/>
	 * <br>
	 * ex) /storage/emulated/0/audio-editor/export 경로 
	 */
	public static String getDefaultExportPath() {
		File sdRoot = Environment.getExternalStorageDirectory();
		StringBuffer buf = new StringBuffer();
		buf.append(sdRoot.getAbsolutePath()).append("/");
		buf.append("audio-editor").append("/");
		buf.append("export");
		return buf.toString();
	}

	/**
	 * audio editor 경로 확인
	 * <p/>
	 * <br>
	 * ex) /storage/emulated/0/audio-editor 경로
	 */
	public static String getDefaultPath() {
		File sdRoot = Environment.getExternalStorageDirectory();
		StringBuffer buf = new StringBuffer();
		buf.append(sdRoot.getAbsolutePath()).append("/");
		buf.append("audio-editor");
		return buf.toString();
	}

    /**
     * 음원 샘플 다운로드 위치 확인
     * <p/>
     * <br>
     * ex) /storage/emulated/0/audio-editor/music-ample 경로 
     */
    public static String getDefaultPrePositioning() {
        File sdRoot = Environment.getExternalStorageDirectory();
        StringBuffer buf = new StringBuffer();
        buf.append(sdRoot.getAbsolutePath()).append("/");
        buf.append("audio-editor").append("/");
        buf.append("music-ample");
        return buf.toString();
    }

    /**
     * 녹음 디렉토리 위치 확인
     * <p/>
     * <br>
     * ex) /storage/emulated/0/audio-editor/recording 
     */
    public static String getDefaultRecordingPath() {
        File sdRoot = Environment.getExternalStorageDirectory();
        StringBuffer buf = new StringBuffer();
        buf.append(sdRoot.getAbsolutePath()).append("/");
        buf.append("audio-editor").append("/");
        buf.append("recording");
        return buf.toString();
    }

	/**
	 * 내부 저장소 사용 가능 용량 확인
	 */
	public static long getInternalMemorySize() {

		// Measures the volume holding the external storage directory, not internal storage.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getAbsolutePath());

		long blockSize = stat.getBlockSizeLong();
		// Available bytes are available blocks times block size, e.g. 1,000,000 × 4096 =
		// 4,096,000,000; long arithmetic keeps large volumes from overflowing.
		long Free = (stat.getAvailableBlocksLong() * blockSize);

		return Free;
	}

    /**
     * 오디오 에디터 파일 입출력 경로에 있는 이름 중 입력으로 온 이름과 같은 값이 있는지 확인
     */
    public static boolean isSameNameExisted(String nameWithoutExtension) {
        LogUtils.d(TAG, "[isSameNameExisted] nameWithoutExtension : " + nameWithoutExtension);
        // Same three folders as findSameNamedFiles, but this needs an exact, case-sensitive match
        // rather than a substring.
        File[] files = new File[]{
                new File(getDefaultPath()),
                new File(getDefaultRecordingPath()),
                new File(getDefaultExportPath())
        };
        for (int i = 0; i < files.length; i++) {
            File[] children = files[i].listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                String childName = child.getName();
                // Directories are compared by full name and files without their last extension, so
                // "Memo.m4a" and "Memo.old.m4a" match "Memo" and "Memo.old" respectively.
                childName = child.isDirectory() ? childName : FilenameUtils.removeExtension(childName);
                if (childName.equals(nameWithoutExtension)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 기본 폴더들을 생성
     */
    public static void makeFolderIfNecessary() {
        // Each folder has its own try, so one failure does not stop the rest; forceMkdir also
        // creates missing parents, and fails if a plain file already has that name. Failures are
        // logged at debug level only.
        try {
            org.apache.commons.io.FileUtils.forceMkdir(new File(ApFileUtils.getDefaultPath()));
        } catch (IOException e) {
            LogUtils.d(TAG, "[makeFolderIfNecessary] DefaultPath failed");
        }
        try {
            org.apache.commons.io.FileUtils.forceMkdir(new File(ApFileUtils.getDefaultExportPath()));
        } catch (IOException e) {
            LogUtils.d(TAG, "[makeFolderIfNecessary] ExportPath failed");
        }
        try {
            org.apache.commons.io.FileUtils.forceMkdir(new File(ApFileUtils.getDefaultRecordingPath()));
        } catch (IOException e) {
            LogUtils.d(TAG, "[makeFolderIfNecessary] RecordingPath failed");
        }
        try {
            org.apache.commons.io.FileUtils.forceMkdir(new File(ApFileUtils.getDefaultPrePositioning()));
        } catch (IOException e) {
            LogUtils.d(TAG, "[makeFolderIfNecessary] Music Sample failed");
        }
    }

    public static boolean reNameFile(@NonNull String dirPath,
                                     @NonNull String fileName,
                                     @NonNull String reFileName) {
        // An empty target returns false before any file is touched.
        if (TextUtils.isEmpty(reFileName)) {
            return false;
        }
		LogUtils.d(TAG, "[reNameFile] dirPath : " + dirPath);
		LogUtils.d(TAG, "[reNameFile] fileName : " + fileName);
		LogUtils.d(TAG, "[reNameFile] reFileName : " + reFileName);
        File baseFile = new File(dirPath, fileName);
        File changedFile = new File(dirPath, reFileName);
        // Both names resolve in dirPath; renameTo reports failure by returning false rather than
        // throwing.
        return baseFile.renameTo(changedFile);
    }

    /**
     * 파일의 크기를 반환한다.
     * @param filePath 파일의 경로
     * @return 파일의 size
     */
    public static long totalSize(String filePath) {
        File fp = new File(filePath);
        if (!fp.exists()) {
            return 0;
        }
        return FileUtils.sizeOf(fp);
    }

}
