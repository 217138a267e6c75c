/*
 * Data-binding adapters for ChapterTitleView: one builds the head drawable list from the sample
 * and downloaded flags, the other picks the title text color from the playing and record flags.
 */
@file:JvmName("ChapterBindings")

package audiobook.chapter

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.ends.audiobook.pages.chapters.ChapterTitleView

@BindingAdapter("showSample", "showDownloaded")
fun ChapterTitleView.bindSampleAndDownloaded(showSample: Boolean, showDownloaded: Boolean) {
    // The sample icon always comes before the download icon; with both flags false an empty list
    // is still passed.
    val headDrawableIds: MutableList<Int> = mutableListOf()
    if (showSample) {
        headDrawableIds.add(R.drawable.ic_sample_h_14)
    }
    if (showDownloaded) {
        headDrawableIds.add(R.drawable.ic_down_38_x_14)
    }
    setHeadDrawableIds(headDrawableIds)
}

@BindingAdapter("isPlaying", "hasRecord")
fun ChapterTitleView.bindPlayingAndRecord(isPlaying: Boolean, hasRecord: Boolean) {
    // Playing takes precedence, so isPlaying true with hasRecord true gives aL9; only a
    // non-playing chapter with a record gets aL3.
    val titleColorRes = if (isPlaying) R.color.aL9 else if (!isPlaying && hasRecord) {
        R.color.aL3
    } else {
        R.color.aL
    }
    setTextColor(ContextCompat.getColor(context, titleColorRes))
}
