/*
 * Adds a computed default file size to EpisodeVO.
 */
package com.naver.naveraudio.legacy.vo

import app.encoding.EncodingOptionSelector

val EpisodeVO.defaultFileSize: Long
    get() {
        // Copied into a local so the null check can smart-cast; with files present the size comes
        // from the option EncodingOptionSelector picks, otherwise from the value restored from the
        // database.
        val audioFiles = audioFiles
        if (!audioFiles.isNullOrEmpty()) {
            return EncodingOptionSelector.selectEncodingOption(audioFiles).fileSize
        }
        return defaultFileSizeRestoredFromDB
    }
