/*
 * Immutable result of producing a file: its path, its duration in seconds, and an expected AAC
 * size in bytes.
 */
package com.naver.audioeditor.data;

public class ResultFileData {

    public final String path;
    public final long durationSec;

    public final long expectedAacByteSize;

    public ResultFileData(String inPath, long inDurationSec, long inExpectedSize) {
        path = inPath;
        durationSec = inDurationSec;
        expectedAacByteSize = inExpectedSize;
    }
}
