package app.bookmark7

import android.view.View
import app.ui.base.PresenterViewHolder
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.Bookmark
import app.databinding2.BookmarkItemBinding2
import app.util3.StringUtils
import app.util2.DateUtils2
import app.util2.TimeFormatter

class BookmarkViewHolder(itemView: View, delegate: BookmarkEventListener) :
    PresenterViewHolder<Bookmark, BookmarkEventListener>(itemView, delegate) {

    private val binding = BookmarkItemBinding2.bind(itemView)

    /**
     * Views are recycled, so every field and listener must be set on each bind or stale values
     * stay visible.
     */
    override fun bindView(item: Bookmark, position: Int) {
        binding.bookmarkTime.text = TimeFormatter.formatClockPadded(item.getBookmarkTimeMs().toLong())
        binding.howLongTime.text =
            resources.getString(R.string.bookmark_date, DateUtils2.relativeDateText(item.registTimestamp))
        // Visibility is set in both branches so a recycled row never keeps the previous item's
        // state.
        if (StringUtils.isEmpty(item.description)) {
            binding.description.visibility = View.GONE
        } else {
            binding.description.visibility = View.VISIBLE
            binding.description.text = item.description
        }

        binding.moreButton.setOnClickListener {
            // adapterPosition is read at click time, so it follows later moves and is -1 if the
            // row was removed.
            presenter.onBookmarkActionClicked(item, adapterPosition)
        }

        itemView.setOnClickListener {
            presenter.onBookmarkClicked(item)
        }
    }

}
