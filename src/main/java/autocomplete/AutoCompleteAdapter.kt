/*
 * Turns a flat list of autocomplete results into RecyclerView rows, putting a section header
 * before each run of items that share an entityType, and highlights the typed keyword in each
 * row's title and subtitle. submitList stores the items, recomputes the header positions and
 * refreshes all rows. getItemCount, getItemViewType and onBindViewHolder then turn each adapter
 * position into either a header title or an index into items. Both keyword and items must be set
 * before the RecyclerView asks for rows, and taps are published through itemClickEvent.
 */
package autocomplete

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.isEmpty
import androidx.core.util.set
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.naver.naveraudio.R
import app.databinding2.ItemAutoCompleteBinding
import app.databinding2.SearchAutoCompleteHeaderBinding
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import livedata.SingleLiveEvent
import app.util2.DensityUtils
import app.util2.TypefaceSpan
import util.str

class AutoCompleteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every item bind reads this, so it must be assigned before the first item row binds or the
     * lateinit access throws.
     */
    lateinit var keyword: String
    /**
     * Set only by submitList; getItemCount reads it, so the adapter must not be attached before
     * the first submitList.
     */
    lateinit var items: List<AutoCompleteItemModel>

    // Adapter position of each section header mapped to its title.
    private val headerTitles = SparseArray<String>()

    val itemClickEvent = SingleLiveEvent<AutoCompleteItemModel>()

    /**
     * Counts the headers at or before a position by walking the ascending SparseArray keys, so the
     * position minus this count is the index in items. With headers at 0 and 3, position 4 counts
     * both and maps to items[2].
     */
    private fun headerCountBefore(adapterPosition: Int): Int =
        when {
            headerTitles.isEmpty() -> 0
            adapterPosition == 0 -> 0
            else ->
                (0 until headerTitles.size())
                    .takeWhile { headerTitles.keyAt(it) <= adapterPosition }
                    .size
        }

    /**
     * Puts one header at the running offset for each entityType group, then advances the offset by
     * the group size plus one for the header itself. Two categories and three channels give
     * headers at 0 and 3. groupBy gathers equal types while items keeps its own order, so
     * positions line up only when equal types are already contiguous in the list.
     */
    private fun updateHeaders(list: List<AutoCompleteItemModel>) {
        headerTitles.clear()
        var skipped = 0
        list.groupBy { it.entityType }.forEach { map ->
            when (map.key) {
                "Channel" -> {
                    headerTitles[skipped] = R.string.channel.str()
                    skipped += map.value.size + 1
                }

                "Audiobook" -> {
                    headerTitles[skipped] = R.string.audio_book.str()
                    skipped += map.value.size + 1
                }

                else -> {
                    headerTitles[skipped] = R.string.category.str()
                    skipped += map.value.size + 1
                }
            }
        }
    }

    override fun getItemCount(): Int = headerTitles.size() + items.size

    /**
     * A position is a header exactly when updateHeaders stored a title there.
     */
    override fun getItemViewType(position: Int): Int = if (null != headerTitles[position]) ITEM_HEADER else ITEM_TYPE

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        when (holder.itemViewType) {
            ITEM_HEADER -> {
                val headerTitlesModel = headerTitles[position]

                if (holder is HeaderViewHolder) holder.bindTitle(headerTitlesModel, position == 0)
            }

            ITEM_TYPE -> {
                val actualPosition = position - headerCountBefore(position)
                if (holder is ItemViewHolder) {
                    // isLast is true only for the final item of the whole list, not of its
                    // section.
                    holder.bind(model = items[actualPosition], isLast = actualPosition == items.size - 1)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM_HEADER) {
            val binding = SearchAutoCompleteHeaderBinding.inflate(layoutInflater, parent, false)
            HeaderViewHolder(binding)
        } else {
            val binding = ItemAutoCompleteBinding.inflate(layoutInflater, parent, false)
            ItemViewHolder(binding)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<AutoCompleteItemModel>) {
        this.items = list

        updateHeaders(list)

        notifyDataSetChanged()
    }

    inner class HeaderViewHolder(private val binding: SearchAutoCompleteHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        internal fun bindTitle(
            title: String,
            isFirst: Boolean,
        ) {
            // Category headers are recognised by their title string and show neither title nor
            // divider; other headers hide the top divider only at position 0.
            val isCategory = title == R.string.category.str()
            if (isCategory) {
                binding.titleText.visibility = View.GONE
                binding.topDivider.visibility = View.GONE
            } else {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = title
                binding.topDivider.isVisible = !isFirst
            }
        }
    }

    inner class ItemViewHolder(private val binding: ItemAutoCompleteBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * One font and color span per holder, applied to the matched part of the text.
         */
        private val highlightStyle =
            TypefaceSpan(
                ResourcesCompat.getFont(itemView.context, R.font.ns_medium),
                ResourcesCompat.getColor(itemView.context.resources, R.color.aL9, null),
            )

        /**
         * Highlights the first case-insensitive match of the keyword with its whitespace removed,
         * or leaves the text unstyled if there is none. For "Harry Potter" and keyword "ry Po",
         * the key becomes "ryPo", the direct search fails, "HarryPotter" matches at 3, and the
         * mapping below turns this into the span 3 to 8, covering "ry Po".
         */
        private fun highlightMatch(
            view: TextView,
            keyword: String,
            text: String,
        ) {
            var span: CharSequence = text
            var start: Int

            val cleanedKey = keyword.filterNot(Char::isWhitespace)

            // 1. 일단 있는 그대로 비교.
            start = text.indexOf(cleanedKey, 0, true)

            var end = start + cleanedKey.length

            if (start == -1) {
                // 2. 공백 제외하고 비교.
                val cleanedText = text.filterNot(Char::isWhitespace)
                start = cleanedText.indexOf(cleanedKey, 0, true)

                if (start != -1) {
                    // Maps start to the matching non-whitespace char in the original text.
                    var skip = start
                    for (i in text.indices) {
                        if (!text[i].isWhitespace()) {
                            if (skip == 0) {
                                start = i
                                break
                            }
                            skip -= 1
                        }
                    }
                    // Moves forward from the mapped start until as many non-whitespace chars as
                    // the key holds have been passed, so that spaces inside the match are covered.
                    // If the match ends at the last char, last never reaches zero inside the loop
                    // and end stays at text.length.
                    var last = cleanedKey.length
                    end = text.length
                    loop@ for (i in start until text.length) {
                        if (last <= 0) {
                            end = i
                            break@loop
                        }
                        if (!text[i].isWhitespace()) {
                            last -= 1
                        }
                    }
                    span =
                        SpannableString(text).apply {
                            setSpan(highlightStyle, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                }
            } else {
                span =
                    SpannableString(text).apply {
                        setSpan(highlightStyle, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
            }

            view.text = span
        }

        internal fun bind(
            model: AutoCompleteItemModel,
            isLast: Boolean,
        ) {
            highlightMatch(binding.tvTitle, keyword, model.title)
            highlightMatch(binding.tvSubtitle, keyword, model.subtitle)

            // Both branches set height and rounding because holders are reused across row kinds:
            // audiobooks get a 52dp thumbnail with 1dp corners, the rest 40dp with 3dp.
            binding.thumbnail.apply {
                if (model.isAudiobook()) {
                    layoutParams.height = DensityUtils.run { 52.dp }
                    hierarchy =
                        GenericDraweeHierarchyBuilder(binding.root.resources)
                            .setRoundingParams(
                                DensityUtils.run { RoundingParams.fromCornersRadii(1.dpF, 1.dpF, 1.dpF, 1.dpF) },
                            ).build()
                } else {
                    layoutParams.height = DensityUtils.run { 40.dp }
                    hierarchy =
                        GenericDraweeHierarchyBuilder(binding.root.resources)
                            .setRoundingParams(
                                DensityUtils.run { RoundingParams.fromCornersRadii(3.dpF, 3.dpF, 3.dpF, 3.dpF) },
                            ).build()
                }
                PhotoInfraUrls.setScaledImage(this, model.thumbnailUrl, ImageSizeSpec.A_100)
            }

            // The divider appears only under audiobook rows, except under the very last row.
            binding.divider.isVisible = model.isAudiobook() && !isLast

            // Replacing the listener on each bind makes a reused holder report only its current
            // model.
            binding.root.setOnClickListener { itemClickEvent.value = model }
        }
    }

    companion object {
        private const val ITEM_TYPE = 1
        private const val ITEM_HEADER = 0
    }
}
