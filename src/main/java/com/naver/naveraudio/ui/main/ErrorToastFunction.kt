/*
 * Error callback that ignores the throwable and shows a fixed sample-loading failure toast.
 */
package com.naver.naveraudio.ui.main

import com.naver.naveraudio.R
import app.util2.ToastUtils

internal object ErrorToastFunction : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        ToastUtils.showToastResource(R.string.loading_sample_failed)
    }
}
