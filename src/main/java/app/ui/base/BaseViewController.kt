/*
 * Base for controllers whose view can come and go. The presence of rootView alone decides whether
 * the controller counts as attached. Posting and context lookups go through rootView and do
 * nothing, or return null, when it is absent. Color and string lookups use the application
 * instance instead, so they still work while detached.
 */
package app.ui.base

import android.content.Context
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.audio.ui.EdgeToEdgeActivity
import com.naver.naveraudio.MainApplication

abstract class BaseViewController<C : Context>() {
    private var rootView: ViewGroup? = null
    private var container: ViewGroup? = null

    /**
     * Subclasses may override this, and postDelayed obeys the override rather than the null check.
     */
    open val isViewDetached: Boolean
        get() = rootView == null

    private var ready = false


    fun isReady(): Boolean {
        return ready
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun setRootView(rootView: ViewGroup) {
        this.rootView = rootView
    }

    open val isKeepAlive: Boolean
        get() = false

    protected open fun onActivityAttached(context: EdgeToEdgeActivity) {}
    /**
     * Clears only the root view; the container and the ready flag keep their values.
     */
    protected open fun detachView() {
        rootView = null
    }

    fun post(runnable: Runnable) {
        postDelayed(runnable, 0)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        if (isViewDetached) {
            return
        }
        // A zero delay is sent through post rather than postDelayed.
        if (delayMillis == 0L) {
            rootView?.post(runnable)
        } else {
            rootView?.postDelayed(runnable, delayMillis)
        }
    }

    fun setContainer(container: ViewGroup?) {
        this.container = container
    }

    /**
     * When detached, this returns a new PlaceholderView on each call and does not store it, so the
     * controller stays detached.
     */
    fun getOrCreateView(): ViewGroup {
        return rootView ?: PlaceholderView(MainApplication.getInstance())
    }

    fun showToastResource(@StringRes text: Int) {
        // Does nothing while detached, because there is no context to resolve the resource.
        rootView?.context?.getString(text)?.let { showToast(it) }
    }

    fun showToast(text: String) {
        Toast.makeText(rootView?.context, text, Toast.LENGTH_SHORT).show()
    }

    protected fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(MainApplication.getInstance(), id)
    }

    fun getContext(): Context? {
        return rootView?.context
    }

    protected fun getString2(@StringRes id: Int): String {
        return MainApplication.getInstance().getString(id)
    }

    protected fun getFormattedString(@StringRes id: Int, vararg args: Any?): String {
        return MainApplication.getInstance().getString(id, *args)
    }

    /**
     * These overloads just delegate, so either name can be used.
     */
    protected fun getString(@StringRes id: Int): String = getString2(id)

    protected fun getString(@StringRes id: Int, vararg args: Any?): String = getFormattedString(id, *args)
}
