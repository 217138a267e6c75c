package app.player.miniplayer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.main.ContentKind
import com.naver.naveraudio.R
import player2.PlayerFragment

class MiniPlayerController(fragmentMgr: FragmentManager) {
    companion object {
        private const val FRAGMENT_TAG = "com.naver.naveraudio.PlayerFragmentHolder"
    }

    private val fragmentManager = fragmentMgr
    private var fragmentAdded = false

    /**
     * Returns the result of onBackPressed on the added PlayerFragment, or false when none is
     * added under the tag.
     */
    fun isPlayerShowing(): Boolean {
        return (fragmentManager.findFragmentByTag(FRAGMENT_TAG)?.takeIf { it.isAdded } as? PlayerFragment)
            ?.onBackPressed()
            ?: false
    }

    fun clearState() {
        //do nothing.
    }

    fun setPlayerMode(playerMode: ContentKind) {
        if (playerMode == ContentKind.EMPTY) {
            return
        }
        if (fragmentManager.isDestroyed) {
            return
        }

        // fragmentAdded is set before the commit runs. Until the asynchronous commit completes,
        // the lookup finds nothing added, and a new fragment with the mode replaces the pending one.
        if (fragmentAdded) {
            val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
                ?.takeIf { it.isAdded }
                    as? PlayerFragment
            fragment?.setPlayerMode(playerMode)
                ?: replacePlayerFragment(PlayerFragment.newInstance(playerMode))
        } else {
            fragmentAdded = true
            replacePlayerFragment(PlayerFragment.newInstance(playerMode))
        }
    }

    private fun replacePlayerFragment(fragment: Fragment) {
        // commitAllowingStateLoss also commits after state is saved; that transaction can be lost
        // if the activity is recreated.
        fragmentManager.beginTransaction().apply {
            replace(
                    R.id.v_miniplayer_body, fragment,
                    FRAGMENT_TAG
            )
        }.commitAllowingStateLoss()
    }

    /**
     * Returns onVolumeDownPressed's result, or false when no added PlayerFragment is found.
     */
    fun isPlayerExpanded(): Boolean {
        return (fragmentManager.findFragmentByTag(FRAGMENT_TAG)?.takeIf { it.isAdded } as? PlayerFragment)
           ?.onVolumeDownPressed()
           ?: false
    }

    /**
     * Returns onVolumeUpPressed's result, or false when no added PlayerFragment is found.
     */
    fun isPlayerMinimized(): Boolean {
        return (fragmentManager.findFragmentByTag(FRAGMENT_TAG)?.takeIf { it.isAdded } as? PlayerFragment)
            ?.onVolumeUpPressed()
            ?: false
    }
}
