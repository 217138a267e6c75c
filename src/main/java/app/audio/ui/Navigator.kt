/*
 * Requests a screen sends to its host: go to a fragment or to a content id, optionally with an
 * AudioClipScheme, plus notices about snackbar layout and navigation state.
 */
package app.audio.ui

import app.main.BaseTabFragment
import app.menudialog.SnackBarFactory
import com.naver.naveraudio.scheme.AudioClipScheme

/**
 * 화면 이동 요청을 처리하는 인터페이스
 */
interface Navigator {
    fun onNavigationReset()
    fun navigate(fragment: BaseTabFragment, schemeArgument: AudioClipScheme? = null)
    fun navigateToHolder(contentId: String)
    fun navigate(contentId: String, schemeArguments: AudioClipScheme? = null)
    fun onLayoutChanged(overlap: SnackBarFactory.SnackBarLayout)
    fun onNavigationIdle()
}
