/*
 * Binds one channel row by giving the adapter and the channel item to the generated binding.
 */
package obmevo

import app.databinding2.ObmeVoChannelItemBinding
import com.naver.naveraudio.legacy.vo.ObmeVoChannelVO
import curation.ObmeVoAdapter

class ObmeVoChannelViewHolder(private val adapter: ObmeVoAdapter,
                                   private val binding : ObmeVoChannelItemBinding
) : ObmeVoViewHolder<ObmeVoChannelVO>(binding.root){

    override fun bindTo(item : ObmeVoChannelVO) {
        binding.setListItem(adapter)
        binding.setChannel(item)
        // Applies the values at once so a recycled row does not keep its old data.
        binding.executePendingBindings()
    }
}
