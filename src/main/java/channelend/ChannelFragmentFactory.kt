/*
 * Builds channel-screen fragments whose constructors take the channel number or callbacks, which
 * the base factory's reflective creation cannot supply. instantiate loads the requested class and
 * compares it against five known fragment classes. A match is built directly from the channel
 * number and listeners held by this factory. Any other class falls back to the base
 * FragmentFactory. Because the fragment manager also uses its factory when it recreates fragments,
 * these fragments get their listeners back here as well.
 */
package channelend

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.channel.series.SeriesTabFragment
import app.telrevia.CommentChannelFragment
import channelinfo.ChannelInfoTabFragment
import clips.ChannelEndClipsFragment
import clips.ChannelEndEpisode
import clips.CreatorsPageFragment

class ChannelFragmentFactory(
    private val channelNo: Int,
    private val showSnackbarListener: (message: String) -> Unit,
    private val showDownloadRemoveDialogListener: (ChannelEndEpisode) -> Unit,
    private val showSeriesListener: (seriesNo: Int) -> Unit
) : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val fragmentClass = loadFragmentClass(classLoader, className)
        // The two clips fragments take listeners in their constructors, but read the channel
        // number from their arguments under the key "channelNo".
        val fragment = if (fragmentClass == ChannelEndClipsFragment::class.java) {
            val fragment = ChannelEndClipsFragment(showSnackbarListener, showDownloadRemoveDialogListener)
            val bundle = Bundle()
            bundle.putInt("channelNo", channelNo)
            fragment.arguments = bundle
            fragment
        } else if (fragmentClass == CreatorsPageFragment::class.java) {
            val fragment = CreatorsPageFragment(showSnackbarListener, showDownloadRemoveDialogListener)
            val bundle = Bundle()
            bundle.putInt("channelNo", channelNo)
            fragment.arguments = bundle
            fragment
        } else if (fragmentClass == SeriesTabFragment::class.java) {
            SeriesTabFragment.newInstance(channelNo, showSeriesListener)
        } else if (fragmentClass == CommentChannelFragment::class.java) {
            CommentChannelFragment(channelNo)
        } else if (fragmentClass == ChannelInfoTabFragment::class.java) {
            ChannelInfoTabFragment(channelNo)
        } else {
            // The base factory creates unknown classes by reflection, which needs a public
            // no-argument constructor.
            super.instantiate(classLoader, className)
        }
        return fragment
    }
}
