/*
 * Adapts RuntimePermissionHelper's granted and denied callbacks to a suspended Continuation. This
 * lets checkRecordPermission resume normally on a grant, or throw PermissionDeniedException on a
 * denial.
 */
package com.naver.naveraudio.ui.live.broadcast

import app.voicewriter.PermissionDeniedException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import playback.log.Logger2
import permission.RuntimePermissionHelper

class RecordPermissionCallback(private val continuation: Continuation<Unit>) :
    RuntimePermissionHelper.PermissionCallback {

    override fun onDenied() {
        Logger2.warn("[onPermissionDenied] Manifest.permission.RECORD_AUDIO")
        // The exception is rethrown from suspendCoroutine and fails the Completable returned by
        // checkRecordPermission.
        continuation.resumeWithException(PermissionDeniedException())
    }

    override fun onGranted() {
        Logger2.debug("[onPermissionGranted] Manifest.permission.RECORD_AUDIO")
        continuation.resume(Unit)
    }
}
