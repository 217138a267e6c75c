package com.naver.naveraudio.ui.main

import com.naver.naveraudio.R
import app.ui.showToast

/**
 * The error itself is ignored; every failure shows the same toast.
 */
internal object ErrorToastFunction : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        R.string.loading_sample_failed.showToast()
    }
}
