/*
 * Connects BitmapLoader's callback to a suspended coroutine, resuming it with the loaded bitmap or
 * with null on failure.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.graphics.Bitmap
import app.util2.BitmapLoader
import com.facebook.datasource.DataSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * A continuation can resume only once, so only one of these callbacks may fire per load.
 */
internal class ThumbnailLoadCallback(private val continuation: Continuation<Bitmap?>) : BitmapLoader.BitmapLoadCallback {
    override fun onFailure(dataSource: DataSource<*>) {
        continuation.resume(null)
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        continuation.resume(bitmap)
    }
}
