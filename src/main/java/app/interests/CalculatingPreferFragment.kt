/*
 * Shows a fixed layout and, after a two-second delay, calls onDelayFinished if it is set. The
 * delay runs in the fragment's lifecycleScope, so it is cancelled if the fragment is destroyed
 * first.
 */
package app.interests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.naver.naveraudio.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalculatingPreferFragment : Fragment() {

    /**
     * This is read only once, when the delay ends; if it is still null then, nothing is notified.
     */
    var onDelayFinished: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_calculating_prefer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The delay restarts each time the view is recreated, so the callback can fire more than
        // once.
        lifecycleScope.launch {
            delay(TIME_MILLIS_CALCULATING_PREFER)
            onDelayFinished?.invoke()
        }
    }

    companion object {

        private const val TIME_MILLIS_CALCULATING_PREFER = 2000L
    }
}
