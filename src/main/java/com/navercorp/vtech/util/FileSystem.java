package com.navercorp.vtech.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 파일 시스템입니다.
 * <p>주요 기능</p>
 * <ul>
 *     <li> 파일 열기 제공 </li>
 *     <li> AssetManager 획득 기능 제공</li>
 * </ul>
 */
@SuppressWarnings("unused")
public final class FileSystem {
    /**
     * Shared by every caller in the process. It is null until install and again after uninstall.
     */
    private static AssetManager sAssetManager;

    private FileSystem() {}

    /**
     * 현재 사용중인 AssetManager를 반환합니다.
     *
     * @return AssetManager
     */
    public static AssetManager getAssetManager() {
        return sAssetManager;
    }

    /**
     * 설치한다. MUST call first
     *
     * @param assetManager 사용할 AssetManager
     */
    public static void install(AssetManager assetManager) {
        sAssetManager = assetManager;
    }

    /**
     * 설치 상태를 알아낸다.
     *
     * @return boolean
     */
    public static boolean isInstalled() {
        return sAssetManager != null;
    }

    /**
     * Treats the path as a file path, not an asset.
     */
    public static InputStream open(String path) throws IOException {
        return open(path, false);
    }

    /**
     * 제거한다.
     */
    public static void uninstall() {
        // After this, open throws IllegalStateException until install is called again.
        sAssetManager = null;
    }

    /**
     * 설치한다.
     *
     * @param context AssetManager를 얻을 Context
     */
    public static void install(Context context) {
        sAssetManager = context.getAssets();
    }

    /**
     * isAsset true reads through the installed AssetManager, and false opens a plain file path.
     * The install check applies to both.
     */
    public static InputStream open(String path, boolean isAsset) throws IOException {
        if (sAssetManager == null) {
            throw new IllegalStateException("FileSystem.install() MUST be called first!!!");
        }

        if (path == null) {
            throw new IllegalArgumentException("path is null.");
        }

        if (isAsset) {
            return sAssetManager.open(path);
        } else {
            return new FileInputStream(path);
        }
    }
}
