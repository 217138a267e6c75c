/*
 * Exposes the provider's fragment as a ViewModelStoreOwner and serves as the initializer for the
 * lazy owner.
 */
package app.audiobook.series

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

@JvmInline
value class ViewModelStoreOwnerProvider(private val provider: () -> Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider()
}
