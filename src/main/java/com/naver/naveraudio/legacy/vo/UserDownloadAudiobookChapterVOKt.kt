package com.naver.naveraudio.legacy.vo

// Type 1 content is only valid while it has not expired; type 2 only needs a completed download.
fun UserDownloadAudiobookChapterVO.isValidDownloadContent(): Boolean =
    when (downloadContentType) {
        // The expiry is compared with epoch milliseconds, so the default 0 always counts as
        // expired.
        1 -> (expireTimeStamp > System.currentTimeMillis() && downloadState.isCompletedState())
        2 -> downloadState.isCompletedState()
        else -> false
    }
