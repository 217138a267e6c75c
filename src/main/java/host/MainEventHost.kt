package host

import android.net.Uri

/**
 * The main screen as the host of links, tab re-selection and the player sheet.
 */
interface MainEventHost {
    fun processSchemeUri(schemeUri: Uri)
    fun onHomeReselected()
    fun collapsePlayer()
    fun onBottomSheetSlide(offset: Float)
    fun onMenuSlide(offset: Float)
}
