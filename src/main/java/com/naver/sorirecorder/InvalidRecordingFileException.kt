/*
 * An IOException whose message carries the recording file's absolute path, with an optional cause.
 */
package com.naver.sorirecorder

import androidx.annotation.Keep
import java.io.File
import java.io.IOException

@Keep
class InvalidRecordingFileException(
    file: File,
    cause: Throwable?
) : IOException(
    "The recording file is invalid and has been deleted internally: ${file.absolutePath}",
    cause
)
