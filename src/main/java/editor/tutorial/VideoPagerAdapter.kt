/*
 * Supplies a ViewPager2 with one VideoTutorialFragment per entry in a fixed list of video, title
 * and description resources. The page count is that list's size.
 */
package editor.tutorial

import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.naver.naveraudio.R

class VideoPagerAdapter(fragmentActivity: FragmentActivity)
    : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount() : Int
        = videos.size

    override fun createFragment(position: Int): Fragment
        = VideoTutorialFragment.newInstance(
            videoRes = videos[position].videoRes,
            titleRes = videos[position].titleRes,
            descriptionRes = videos[position].descriptionRes
    )

    /**
     * List order is page order. It is initialised during construction, so it is ready before
     * getItemCount or createFragment can run.
     */
    private val videos = listOf(
        VideoItem(R.raw.activelobby, R.string.tutorial_lobby_title, R.string.tutorial_lobby_description),
        VideoItem(R.raw.edit_mode2, R.string.tutorial_edit_title, R.string.tutorial_edit_description),
        VideoItem(R.raw.editor_avatar, R.string.tutorial_avatar_title, R.string.tutorial_avatar_description),
        VideoItem(R.raw.editor_presets, R.string.tutorial_presets_title, R.string.tutorial_presets_description)
    )

    /**
     * Resource ids for one page, passed unchanged into the fragment's arguments.
     */
    class VideoItem(
            @RawRes val videoRes: Int,
            @StringRes val titleRes: Int,
            @StringRes val descriptionRes: Int)
}
