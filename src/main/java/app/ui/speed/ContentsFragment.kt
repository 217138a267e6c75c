package app.ui.speed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.playback3.PlaybackManager

/**
 * The player's setting overlay: the playback speeds as a list; a tap sets that speed.
 */
class ContentsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val options = SpeedOption.values()
        val adapter = SpeedAdapter().apply {
            submitSpeeds(options)
            setOnSpeedSelectedListener { position -> PlaybackManager.setPlaybackSpeed(options[position].speedValue) }
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            this.adapter = adapter
            scrollToPosition(SpeedOption.findFirstAtLeast(PlaybackManager.playbackSpeed).ordinal)
        }
    }

    companion object {
        fun newInstance() = ContentsFragment()
    }
}
