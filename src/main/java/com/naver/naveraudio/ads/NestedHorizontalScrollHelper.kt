package com.naver.naveraudio.ads

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 수평 스크롤을 위함
 */
internal class NestedHorizontalScrollHelper: View.OnTouchListener {
    //이동 방향 판단하기 위해 down 이벤트 위치 저장
    private val downPoint = PointF(0f, 0f)

    //상위 스크롤 이벤트 disallow여부
    private var isParentDisallowed = false

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates keep the start point valid even if the view moves during
                // the drag.
                downPoint.set(event.rawX, event.rawY)
                isParentDisallowed = false
            }

            MotionEvent.ACTION_MOVE -> {
                // The weight favors horizontal: dx 10, dy 16 gives 17 > 16, so drags up to about
                // 59° from horizontal count.
                val diffX = abs(event.rawX - downPoint.x) * WEIGHT
                val diffY = abs(event.rawY - downPoint.y)

                // 수평 스크롤 제스처일때
                if (!isParentDisallowed && diffX > diffY) {
                    val scrollRecyclerView =
                            findParent(view) { it is RecyclerView || it is HorizontalScrollView }
                    // If no scrolling ancestor is found nothing is disallowed, but the flag still
                    // stops further searches.
                    scrollRecyclerView?.parent?.requestDisallowInterceptTouchEvent(true)
                    // 스크롤 허용 했으니까
                    isParentDisallowed = true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The release propagates up from the direct parent, clearing the earlier request.
                view.parent.requestDisallowInterceptTouchEvent(false)
                isParentDisallowed = false
            }
        }

        // 뷰 자체의 터치 처리도 수행
        view.onTouchEvent(event)
        // Returning true means the view's own onTouchEvent is skipped, hence the manual call
        // above.
        return true
    }

    /**
     * 뷰 트리를 역순으로 순회하면서 parent를 찾는 함수
     * @param view 탐색을 시작할 뷰
     * @param match 조건에 맞는 부모 찾기 로직
     * @return 조건에 맞는 부모 뷰, 없으면 null
     */
    private fun findParent(view: View, match: (View) -> Boolean): View? {
        val parent = view.parent as? ViewGroup ?: return null
        return if (match(parent)) parent else findParent(parent, match)
    }

    companion object {
        private const val WEIGHT = 1.7f
    }
}
