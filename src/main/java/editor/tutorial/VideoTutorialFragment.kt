/*
 * Shows one tutorial page: title, description and a looping raw-resource video in a VideoView.
 * Resource ids arrive through arguments set by newInstance and are read lazily on first use. The
 * binding lives from onCreateView to onDestroyView, and playback is stopped when the view is
 * destroyed.
 */
package editor.tutorial

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.databinding.VideoTutorialBinding
import playback.log.Logger2

class VideoTutorialFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: VideoTutorialBinding? = null

    /**
     * requireArguments throws if the fragment was created without arguments, so instances should
     * come from newInstance.
     */
    private val videoRes by lazy { requireArguments().getInt("videoRes") }
    private val titleRes by lazy { requireArguments().getInt("titleRes") }
    private val descriptionRes by lazy { requireArguments().getInt("descriptionRes") }

    private fun buildVideoUri(packageName: String, videoRes: Int): Uri =
            Uri.parse("android.resource://$packageName/$videoRes")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VideoTutorialBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops playback before the binding reference is dropped.
        binding?.videoView?.stopPlayback()
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger2.log("onhidden change")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns early if the view was not inflated.
        val b = binding ?: return
        b.titleText.text = getString(titleRes)
        b.descriptionText.text = getString(descriptionRes)

        val packageName = requireContext().packageName
        val uri = buildVideoUri(packageName, videoRes)
        b.videoView.setVideoURI(uri)
        b.videoView.setOnPreparedListener(LoopingPreparedListener)
        b.videoView.start()
        b.videoView.setOnInfoListener(PlaybackInfoListener)


    }

    companion object Factory {
        fun newInstance(
                @RawRes videoRes: Int,
                @StringRes titleRes: Int,
                @StringRes descriptionRes: Int): VideoTutorialFragment {
            val fragment = VideoTutorialFragment()

            val args = Bundle().apply {
                putInt("videoRes", videoRes)
                putInt("titleRes", titleRes)
                putInt("descriptionRes", descriptionRes)
            }
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Sets looping once the player is prepared, so the clip restarts endlessly.
     */
    private object LoopingPreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(player: MediaPlayer) {
            player.isLooping = true
        }
    }

    /**
     * Logs the playback params on each info event and returns true to report the event as handled.
     */
    private object PlaybackInfoListener : MediaPlayer.OnInfoListener {
        override fun onInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
            Logger2.log("[onInfo] ${player.playbackParams}")
            return true
        }
    }
}
