/*
 * Returns the owner's ViewModelStore, which resolves the lazy owner on the first call.
 */
package app.audiobook.series

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

@JvmInline
value class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
