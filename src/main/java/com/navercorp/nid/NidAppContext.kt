/*
 * Holds one process-wide Context in a static companion field and routes the string, drawable,
 * resource and toast helpers through it. init must run before any other helper, because ctx
 * dereferences the field with !! and throws NullPointerException while it is unset. Toasts are
 * posted on the main dispatcher, and the last one shown is kept so that each new toast cancels the
 * previous one.
 */
package com.navercorp.nid

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
class NidAppContext {
    @Keep
    companion object {
        private var context: Context? = null
        @JvmStatic val ctx: Context get() = context!!
        @JvmStatic fun getString(@StringRes resourceId: Int): String = ctx.getString(resourceId)
        @JvmStatic fun getDrawable(@DrawableRes resourceId: Int, context: Context? = null): Drawable {
            // Retrieve the UI context's theme first, then fall back to getResources().
            return context?.getDrawable(resourceId)
                ?: resources().getDrawable(resourceId, null)
        }
        @JvmStatic fun resources(): Resources = ctx.resources
        @JvmStatic fun init(appContext: Context) {
            context = appContext
        }

        @JvmStatic fun toast(message: String) {
            // Launching on Dispatchers.Main lets callers on any thread ask for a toast, since the
            // Toast is created and shown on the main thread.
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                // Cancelling the previous toast before showing the new one keeps rapid calls from
                // queuing several toasts one after another.
                toast?.cancel()
                val newToast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT)
                newToast.show()
                toast = newToast
            }
        }
        private var toast: Toast? = null
        @JvmStatic fun toast(@StringRes resourceId: Int) = toast(getString(resourceId))
        @JvmStatic fun devToast(message: String) {
            // BUILD_TYPE is compared ignoring case, so "Release" also suppresses the toast.
            if (BuildConfig.BUILD_TYPE.equals("release", ignoreCase = true)) return
            toast(message)
        }
        @JvmStatic fun devToast(@StringRes resourceId: Int) {
            if (BuildConfig.BUILD_TYPE.equals("release", ignoreCase = true)) return
            toast(getString(resourceId))
        }

    }
}
