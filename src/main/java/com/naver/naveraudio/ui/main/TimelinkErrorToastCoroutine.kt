/*
 * Shows the time-link error toast; declared suspend so coroutine code can call it.
 */
package com.naver.naveraudio.ui.main

import com.naver.naveraudio.R
import app.util2.ToastUtils

internal suspend fun timelinkErrorToastCoroutine() {
    ToastUtils.showToastResource(R.string.error_timelink)
}
