/*
 * Binding adapter that forwards the refresh event of an AppBarLayout's spring behavior to a
 * callback; it does nothing if the layout params are not coordinator params or the behavior is
 * another type.
 */
@file:JvmName("AppBarBindings")

package app.binding3

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.BindingAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarSpringBehavior

/**
 * [AppBarSpringBehavior] Refresh Listener 추가.
 */
@BindingAdapter("onAppBarSpringBehaviorRefresh")
fun bindAppBarRefresh(appbar: AppBarLayout, callback: () -> Unit) {
    val params = appbar.layoutParams as? CoordinatorLayout.LayoutParams
    val behavior = params?.behavior
    (behavior as? AppBarSpringBehavior)?.onRefreshListener = {
        callback.invoke()
    }
}
