/*
 * Gives the CreationExtras for view model creation: the producer's result if it is not null,
 * otherwise the owner's default extras when the owner has a default factory, otherwise Empty. The
 * owner is only resolved when the producer is absent or returns null.
 */
package app.audiobook.series

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val mCreationExtrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return mCreationExtrasProducer?.invoke() ?: owner.value.let { viewModelStoreOwner ->
            if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                (viewModelStoreOwner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
