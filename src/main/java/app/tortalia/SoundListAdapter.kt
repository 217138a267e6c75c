/*
 * Shows paged LibrarySound items as RecyclerView cards, filling each card through data binding and
 * plain view lookups and wiring its tap, add and delete callbacks. DIFF_CALLBACK lets the paging
 * adapter work out which rows changed between lists. Every card also follows the shared
 * playingAudioId LiveData to swap its play icon. Each holder keeps the one observer it registered
 * and replaces it on every bind, so a recycled card reacts only to the sound it currently shows.
 */
package app.tortalia

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContentCardBinding
import com.naver.naveraudio.R

class SoundListAdapter(
        private val lifecycleOwner: LifecycleOwner,
        private val onClickItem: (LibrarySound) -> Unit,
        private val onClickAdd: (LibrarySound) -> Unit,
        private val onClickDelete: (LibrarySound) -> Unit,
        private val playingAudioId: MutableLiveData<String>
) : PagedListAdapter<LibrarySound, SoundListAdapter.SoundViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows count as the same item when audioId matches, and contents are compared with equals,
         * so a changed field on the same audioId rebinds that row instead of removing and
         * inserting it.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LibrarySound>() {

            override fun areContentsTheSame(oldItem: LibrarySound, newItem: LibrarySound): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: LibrarySound, newItem: LibrarySound): Boolean {
                return oldItem.audioId == newItem.audioId
            }
        }
    }

    override fun onBindViewHolder(holder: SoundViewHolder, position: Int) {
        // getItem returns null for a placeholder row whose page is not loaded yet, and such rows
        // are left unbound.
        val sound = getItem(position) ?: return
        holder.bind(sound)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
        val binding = ContentCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SoundViewHolder(binding)
    }

    inner class SoundViewHolder(private val binding: ContentCardBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holds the observer added by the latest bind so that the next bind can detach it first.
         */
        private var playingObserver: Observer<String>? = null

        fun bind(librarySound: LibrarySound) {
            // A binding failure is only logged; the fields are still filled directly below.
            try {
                binding.lifecycleOwner = lifecycleOwner
                binding.item = librarySound
                binding.executePendingBindings()
            } catch (e: Exception) {
                Log.e("SoundListAdapter", "Data Binding initialization failed", e)
            }

            (binding.root ?: itemView).setOnClickListener { onClickItem(librarySound) }
            (binding.moreButton ?: itemView.findViewById<ImageView>(R.id.btn_add_bgm)).setOnClickListener { onClickAdd(librarySound) }
            (binding.deleteButton ?: itemView.findViewById<ImageView>(R.id.btn_delete)).run {
                // The delete button appears only when the sound's selected flag is set, and GONE
                // frees its layout space.
                visibility = if (librarySound.selected) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                setOnClickListener { onClickDelete(librarySound) }
            }
            (binding.subtitleView ?: itemView.findViewById<TextView>(R.id.tv_name)).text = librarySound.fileName
            (binding.titleView ?: itemView.findViewById<TextView>(R.id.tv_duration)).text = librarySound.formattedPlaytime

            val thumbnail = binding.imageTop ?: itemView.findViewById<ImageView>(R.id.iv_thumbnail)
            val playIcon = binding.shareButton ?: itemView.findViewById<ImageView>(R.id.iv_play)
            // Holders are recycled, so without this removal a card rebound from sound A to sound B
            // would keep A's observer, follow A's id and pile up observers until lifecycleOwner
            // ends.
            playingObserver?.let { playingAudioId.removeObserver(it) }
            // LiveData hands an active owner the latest value on registration. For example, with
            // playingAudioId "42", the card whose audioId is "42" shows the stop drawable and
            // every other card shows the sound drawable, while posting null resets them all.
            val observer = Observer<String> { audioId ->
                if (librarySound.audioId == audioId) {
                    playIcon.setImageResource(R.drawable.b2e_ic_prophoto_button_stop_1_d)
                } else {
                    playIcon.setImageResource(R.drawable.b2e_ic_prophoto_button_sound_1_d)
                }
            }
            playingObserver = observer
            playingAudioId.observe(lifecycleOwner, observer)
        }
    }
}
