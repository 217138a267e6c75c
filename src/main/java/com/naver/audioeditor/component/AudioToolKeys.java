/*
 * Holds the extra key for the output file path, shared by both screens and AudioToolResult.
 */
package com.naver.audioeditor.component;

public final class AudioToolKeys {

    private AudioToolKeys() {}

    public static final String KEY_FILE_PATH = "file_path";
}
