/*
 * Opens a clip's more sheet in a bare activity while logged out and drives its comment and like
 * actions through the sheet's data binding. The binding is found by walking the sheet's view tree,
 * and the main looper is idled after each step so fragment transactions, clicks and started
 * activities have settled. Results are read from the activity's shadow and from the text shown in
 * the sheet's snackbar container.
 */
package app.episode2

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import app.databinding2.MoreBottomSheetCreatorBinding
import app.episode3.EpisodeItem
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.screen.comment.ExpandStyleActivity
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J55: a clip's "more" sheet, built as the creator's clip page builds it for a row
 * (ClipMoreDialog.create(episode) { setCompletableProvider }), while logged out.
 */
@RunWith(RobolectricTestRunner::class)
class ClipMoreDialogTest {

    /**
     * Channel 11, episode 22 and the title are the values the comment intent must carry; the other
     * fields are not checked here.
     */
    private val clip = EpisodeItem(
        channelNo = 11, episodeNo = 22, title = "Morning clip", channelName = "Morning channel",
        thumbnailUrl = "", playTimeMillisec = 60_000, isFromLive = false, approvalTimestamp = 0,
        audioFiles = emptyList(), liveLikeCount = 0, description = "", playPosition = 0,
        audioId = "audio-22", isAudioDownload = true
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first search that returns the first view, this one or a descendant, whose data binding
     * is a MoreBottomSheetCreatorBinding, or null when none is.
     */
    private fun View.sheetBinding(): MoreBottomSheetCreatorBinding? {
        DataBindingUtil.getBinding<ViewDataBinding>(this)?.let { if (it is MoreBottomSheetCreatorBinding) return it }
        if (this is ViewGroup) {
            for (i in 0 until childCount) getChildAt(i).sheetBinding()?.let { return it }
        }
        return null
    }

    /**
     * True when this view, or any TextView below it, shows exactly the given text; any other kind
     * of view gives false.
     */
    private fun View.hasText(text: String): Boolean = when (this) {
        is TextView -> this.text.toString() == text
        is ViewGroup -> (0 until childCount).any { getChildAt(it).hasText(text) }
        else -> false
    }

    @Test
    fun moreSheetOpensTheClipsCommentsAndAsksALoggedOutUserToLogInForALike() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        ClipMoreDialog.create(clip) { setCompletableProvider { Completable.complete() } }
            .show(activity.supportFragmentManager, null)
        idle()
        // show was given a null tag, yet the test finds the sheet under its class's simple name.
        val sheet = activity.supportFragmentManager.findFragmentByTag(ClipMoreDialog::class.java.simpleName)!!
        val binding = sheet.requireView().sheetBinding()!!

        // the actions sit side by side
        val comment = binding.actionView.findViewById<View>(R.id.area_comment)
        // A nonzero width and a right edge at or left of the like area's left edge place the two
        // actions side by side.
        assertTrue(comment.width > 0 && comment.right <= binding.actionView.findViewById<View>(R.id.area_like).left)

        // comments: the clip's comment page opens with its title
        binding.actionView.findViewById<View>(R.id.area_comment).performClick()
        idle()
        // nextStartedActivity returns the intent the comment click started, whose extras are
        // checked next.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ExpandStyleActivity::class.java.name, started.component!!.className)
        assertEquals("Morning clip", started.getStringExtra("title"))
        // The expected URL is the url_comment_episode format filled with channel 11, then episode
        // 22.
        assertEquals(String.format(activity.getString(R.string.url_comment_episode), 11, 22), started.getStringExtra("url"))

        // a like needs an account: the sheet shows the login snackbar
        binding.actionView.findViewById<View>(R.id.area_like).performClick()
        idle()
        // The login message is looked for among the text views inside the sheet's own snackbar
        // container.
        assertTrue(binding.containerSnackbar.hasText(activity.getString(R.string.you_need_to_login)))
    }
}
