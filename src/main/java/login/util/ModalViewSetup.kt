package login.util

import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * Window settings that a login modal needs once its view exists.
 */
object ModalViewSetup {
    /**
     * The modal's window resizes for the keyboard, so the form and its button stay above it.
     */
    fun setup(fragment: DialogFragment) {
        fragment.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
