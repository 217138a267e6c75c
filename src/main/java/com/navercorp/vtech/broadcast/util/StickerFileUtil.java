/*
 * Lists sticker asset names from an AssetManager or a plain directory and picks out those whose
 * extension fits a sticker draw type. filterFor maps a DRAW_TYPE to one of three extension
 * filters, listAssets or listSortedAssets supply the names, and filterByExtension turns the
 * matching names into paths prefixed with dirPath.
 */
package com.navercorp.vtech.broadcast.util;

import android.content.res.AssetManager;

import androidx.annotation.Nullable;

import com.navercorp.vtech.broadcast.record.filter.sticker.StickerItemMetaInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerFileUtil {
    public interface ExtensionFilter {
        boolean matches(final String extension);
    }

    private static final ExtensionFilter particleFilter = new ExtensionFilter() {
        private final List<String> extensions = Arrays.asList("particle");

        @Override
        public boolean matches(final String extension) {
            return extensions.contains(extension);
        }
    };

    public static final ExtensionFilter imageFilter = new ExtensionFilter() {
        private final List<String> extensions = Arrays.asList("png", "jpg", "jpeg", "tex");

        @Override
        public boolean matches(final String extension) {
            return extensions.contains(extension);
        }
    };

    public static final ExtensionFilter sceneFilter = new ExtensionFilter() {
        private final List<String> extensions = Arrays.asList("gpb", "scene");

        @Override
        public boolean matches(final String extension) {
            return extensions.contains(extension);
        }
    };

    /**
     * FACE_3D gets scene files, TOUCH_PARTICLE and AR get particle files, and any other type falls
     * back to images.
     */
    public static ExtensionFilter filterFor(StickerItemMetaInfo.DRAW_TYPE type) {
        switch (type) {
            case FACE_3D:
                return sceneFilter;
            case TOUCH_PARTICLE:
            case AR:
                return particleFilter;
            default:
                return imageFilter;
        }
    }

    /**
     * A non-null assetManager lists packageDir as an asset path, otherwise it is read as a
     * file-system directory; any exception or a null listing becomes an empty list, so callers
     * cannot tell a failure from an empty folder.
     */
    public static List<String> listAssets(String packageDir, @Nullable AssetManager assetManager) {
        String[] fileNames;
        try {
            fileNames = assetManager != null ? assetManager.list(packageDir) : new File(packageDir).list();
        } catch (IOException e) {
            e.printStackTrace();
            return Collections.emptyList();
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
        return fileNames != null ? Arrays.asList(fileNames) : Collections.<String>emptyList();
    }

    public static List<String> filterByExtension(String dirPath, List<String> fileNames, ExtensionFilter extensionFilter) {
        List<String> foundFiles = new ArrayList<>();
        for (String name : fileNames) {
            // Only the last path segment is lowercased for matching; the path added to the result
            // keeps the name as given.
            String fileName = new File(name).getName().toLowerCase();
            if (fileName.charAt(0) == '.') {
                continue;
            }
            // The extension is taken only when the name has exactly one dot: "Frame.PNG" splits
            // into [frame, png] and matches imageFilter, while "a.b.png" gives three parts, an
            // empty extension and no match.
            String[] split = fileName.split("\\.");
            String extension = split.length == 2 ? split[1] : "";
            if (extensionFilter.matches(extension)) {
                foundFiles.add(dirPath + "/" + name);
            }
        }
        return foundFiles;
    }

    public static List<String> listSortedAssets(String packageDir, @Nullable AssetManager assetManager) {
        List<String> fileNames = listAssets(packageDir, assetManager);
        // Natural String order, so comparison is case-sensitive by character code and "B.png"
        // sorts before "a.png".
        Collections.sort(fileNames, new Comparator<String>() {
            public int compareStrings(String s1, String s2) {
                return s1.compareTo(s2);
            }

            @Override
            public int compare(String o1, String o2) {
                return compareStrings(o1, o2);
            }
        });
        return fileNames;
    }
}
