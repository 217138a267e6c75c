/*
 * Navigator whose every method does nothing; AudioClipFragment holds one before attach, after
 * detach, or under a host that is not a NavigatorProvider, so its navigation calls are dropped
 * then.
 */
package app.audio.ui

import app.main.BaseTabFragment
import app.menudialog.SnackBarFactory
import com.naver.naveraudio.scheme.AudioClipScheme

class NoOpNavigator : Navigator {
    override fun onNavigationReset() {}
    override fun navigate(mainStackFragment: BaseTabFragment, scheme: AudioClipScheme?) {}
    override fun navigateToHolder(contentHolderId: String) {}
    override fun navigate(contentHolderId: String, scheme: AudioClipScheme?) {}
    override fun onLayoutChanged(layout: SnackBarFactory.SnackBarLayout) {}
    override fun onNavigationIdle() {}
}
