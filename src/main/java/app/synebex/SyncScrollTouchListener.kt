/*
 * Reports a finished swipe on the script list: the gesture detector marks any scroll, and lifting
 * the finger after one calls onSwipe once. Touches are taken over only for non-sync-scroll scripts
 * or while a sample is in use.
 */
package app.synebex

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.network.api.response.ScriptResponse

class SyncScrollTouchListener(
    context: Context,
    private val scriptResponse: LiveData<ScriptResponse?>,
    private val useSample: LiveData<Boolean>,
    private val onSwipe: () -> Unit
) : RecyclerView.SimpleOnItemTouchListener() {

    private var hasScrolled = false

    private val gestureListener = ScrollGestureListener()
    private val gestureDetector = GestureDetector(context, gestureListener)

    /**
     * Returning true routes the rest of the gesture here instead of to the rows. A response that
     * is not loaded yet (null) does not count as non-sync.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val isSyncScript = scriptResponse.value?.isSyncScroll
        return (isSyncScript == false) || (useSample.value == true)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        gestureDetector.onTouchEvent(e)

        when (e.actionMasked) {
            MotionEvent.ACTION_UP -> {
                if (hasScrolled) {
                    onSwipe()
                    hasScrolled = false
                }
            }
            // A new press or a cancelled gesture clears the flag, so a scroll from an earlier
            // gesture cannot trigger onSwipe.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL -> {
                hasScrolled = false
            }
        }
    }

    private inner class ScrollGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            hasScrolled = true

            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }
}
