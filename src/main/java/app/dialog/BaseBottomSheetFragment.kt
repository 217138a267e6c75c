/*
 * Bottom sheet base that won't build or show its content at an unsafe moment. onCreateView is
 * final: it asks the subclass's isContentReady and, when false, dismisses the sheet and returns no
 * view; otherwise it hands off to createContentView. show and showNow only log a warning once the
 * manager has saved state, instead of committing.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import playback.log.Logger2

abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!isContentReady()) {
            // The state-loss variant avoids an exception if state has already been saved when the
            // view is requested.
            dismissAllowingStateLoss()
            return null
        }
        return createContentView(inflater, container, savedInstanceState)
    }

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View

    abstract fun isContentReady() : Boolean

    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) {
            Logger2.warn("Can not show ${this::class.java.simpleName} after onSaveInstanceState. tag: $tag")
        } else {
            super.show(manager, tag)
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) {
            Logger2.warn("Can not show ${this::class.java.simpleName} after onSaveInstanceState. tag: $tag")
        } else {
            super.showNow(manager, tag)
        }
    }
}
