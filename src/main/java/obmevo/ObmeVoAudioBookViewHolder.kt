/*
 * Binds one audiobook row: the adapter goes in as the view model and the item as the audiobook.
 */
package obmevo

import app.databinding2.ObmeVoAudioBookBinding
import com.naver.naveraudio.legacy.vo.ObmeVoAudioBookVO
import curation.ObmeVoAdapter

class ObmeVoAudioBookViewHolder(private val adapter: ObmeVoAdapter,
                                     private val binding : ObmeVoAudioBookBinding
) : ObmeVoViewHolder<ObmeVoAudioBookVO>(binding.root){

    override fun bindTo(item : ObmeVoAudioBookVO) {
        binding.setViewModel(adapter)
        binding.setAudioBook(item)
        // Applies the bindings now so this row shows the new item before layout.
        binding.executePendingBindings()
    }
}
