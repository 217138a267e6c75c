/*
 * Shows a bitmap that the user can pinch, double-tap and drag, and keeps a zoomed image from
 * leaving gaps at the view's edges. loadImage fetches the bitmap, and fitImageToView then builds
 * baseMatrix on the next pre-draw so the image's width fits the view and the image sits centred.
 * matrix starts as a copy of baseMatrix, and every gesture posts scales and translations onto it
 * before assigning it to imageMatrix. onTouchEvent feeds each event to the scale and gesture
 * detectors, whose callbacks change scale and matrix together and then call clampOffset for a
 * corrective translation. scale has to stay equal to matrix's zoom relative to baseMatrix, because
 * the pan, snap and reset thresholds read scale rather than the matrix; when a gesture or
 * animation ends at zoom 1 or less, matrix is reset to baseMatrix.
 */
package com.naver.naveraudio.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import com.facebook.datasource.DataSource
import app.ext.removeQueryParameter
import app.image.ImageSizeSpec
import app.util2.BitmapLoader
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * 터치 이벤트로 줌 동작을 제어할 수 있으며, 경계를 넘어가지 않도록 이미지 조정
 */
class BoundingPinchZoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), GestureDetector.OnDoubleTapListener,
    GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * SCALE_ZONE is the tolerance within which snapScaleToOne treats the zoom as exactly 1.
     * ANIM_DURATION is used only by the position-settling animation in onScaleEnd. MIN_SCALE and
     * MAX_SCALE bound pinch zoom in onScale, while double-tap and release animations use their own
     * targets of 1 and 3.
     */
    companion object {
        private const val SCALE_ZONE = 0.01
        private const val ANIM_DURATION = 250L
        private const val MIN_SCALE = 0.75f
        private const val MAX_SCALE = 4.0f
    }

    /**
     * 크기 변경 애니메이션 중 여부
     */
    private var animating = false
    /**
     * 현재 배율 정보
     */
    private var scale = 1.0f

    /**
     * 기본 매트릭스(초기 이미지 매트릭스 백업용)
     */
    private var baseMatrix: Matrix = Matrix()

    /**
     * 현재 매트릭스
     */
    private var matrix: Matrix = Matrix()

    // Core
    private val gestureDetector: GestureDetectorCompat
    private val scaleDetector: ScaleGestureDetector

    /**
     * The MATRIX scale type is what lets the imageMatrix assignments below take effect. The
     * gesture detector is also registered as the double-tap listener, so onDoubleTap is called.
     */
    init {
        scaleType = ImageView.ScaleType.MATRIX

        gestureDetector = GestureDetectorCompat(context, this)
        gestureDetector.setOnDoubleTapListener(this)
        scaleDetector = ScaleGestureDetector(context, this)
    }

    /**
     * [adjustedOffset] 이동할 변위(이동 방향/거리, 이미지 변위)
     * [isScaling] 줌 중 여부(줌 중에는 최소 사이즈에 대한 처리 제외)
     * @return 사이즈 조정을 반영하면 true 반환
     */
    private fun clampOffset(adjustedOffset: PointF, isScaling: Boolean = false): Boolean {
        // Below zoom 1 no bounding is applied and the offset is left untouched, so a pinch under 1
        // can shrink the image freely. Returning false tells callers that nothing was changed.
        if (scale < 1.0f || drawable == null) return false

        // adjustedOffset is read as a scroll distance, where positive x means the content moves
        // left, as GestureDetector reports it. It is overwritten with the translation to post, and
        // callers pass (0, 0) to get only a correction.
        var updated = false
        // 각 기준 사이즈
        val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // The drawable bounds mapped through the current matrix give the image's on-screen
        // rectangle, which every comparison below uses.
        val imageRect = RectF(drawable.bounds)
        matrix.mapRect(imageRect)

        // 이동할 offset을 뷰 사이즈를 넘지 않도록 조정
        // x축 처리
        if (isScaling.not() && imageRect.width() < viewRect.width()) {
            // 줌이 아닐 때 이미지 사이즈가 뷰보다 작으면 정 가운데 배치
            adjustedOffset.x =
                ((viewRect.width() - imageRect.width()) / 2.0f) - imageRect.left
            // Example: with a view width of 1000 and an image width of 600 whose left edge is at
            // 100, x becomes (400 / 2) - 100 = 100. That moves the left edge to 200, so both
            // margins are 200.
            updated = true
        } else {
            // A positive distance pushes the content left. If that would pull the right edge
            // inside the view, the distance is cut to the current right overhang and then negated
            // into a translation. Example: right 1100, view right 1000 and distance 150 give 950 <
            // 1000, so the image moves by -100 and its right edge lands on 1000.
            if (adjustedOffset.x > 0) {
                // 왼쪽으로 치우친 경우
                if (imageRect.right - adjustedOffset.x < viewRect.right) {
                    // 왼쪽으로 이동한 뒤에 이미지 오른쪽 끝이 뷰의 오른쪽끝보다 작으면 조정
                    adjustedOffset.x = abs(imageRect.right - (viewRect.right))
                }
                // 이동할 variance 뒤집기
                adjustedOffset.x *= -1
                updated = true
            } else if (adjustedOffset.x < 0) {
                // 오른쪽으로 치우친 경우
                if (imageRect.left - adjustedOffset.x > viewRect.left) {
                    // If moving right would pull the left edge past the view's left, the
                    // translation becomes the left overhang itself, which is already positive, so
                    // it is not negated. Example: left -80 and distance -120 give 40 > 0, so the
                    // image moves by +80 and its left edge lands on 0.
                    adjustedOffset.x = abs(imageRect.left - (viewRect.left))
                } else {
                    // 이동할 variance 뒤집기
                    adjustedOffset.x *= -1
                }
                updated = true
            } else {
                // 이동이 없을 때 오른쪽/왼쪽 치우쳐진 경우 가운데로 이동하도록 조정
                if (imageRect.width() > viewRect.width()) {
                    // 오른쪽으로 치우친 경우(왼쪽 기준파악)
                    if (imageRect.left > viewRect.left) {
                        // With no movement requested (the (0, 0) correction case), only an image
                        // wider than the view is corrected. A gap on the left pulls the left edge
                        // to 0; otherwise a gap on the right pushes the right edge to the view's
                        // right.
                        adjustedOffset.x = viewRect.left - (imageRect.left)
                        updated = true
                    }
                    // 왼쪽으로 치우친 경우(오른쪽 기준파악)
                    else if (imageRect.right < viewRect.right) {
                        adjustedOffset.x = viewRect.right - (imageRect.right)
                        updated = true
                    }
                }
            }

        }

        // y축 처리
        if (isScaling.not() && imageRect.height() < viewRect.height()) {
            // 줌중이 아닐 때 이미지가 뷰보다 작으면 정 가운데 배치
            adjustedOffset.y =
                ((viewRect.height() - imageRect.height()) / 2.0f) - imageRect.top
            updated = true
        } else {
            // The y axis repeats the x-axis rules, with top and bottom in place of left and right.
            if (adjustedOffset.y > 0) {
                // 위쪽으로 치우진 경우
                if (imageRect.bottom - adjustedOffset.y < viewRect.bottom) {
                    // 위쪽으로 이동한 뒤에 이미지 아래쪽 끝이 뷰의 아래쪽 끝보다 작으면 조정
                    adjustedOffset.y = abs(imageRect.bottom - (viewRect.bottom))
                }
                // 이동할 variance 뒤집기
                adjustedOffset.y *= -1
                updated = true
            } else if (adjustedOffset.y < 0) {
                // 아래쪽으로 치우친 경우
                if (imageRect.top - adjustedOffset.y > viewRect.top) {
                    // 아래쪽으로 이동한 뒤에 이미지 위쪽 끝이 뷰의 위쪽 끝보다 작으면 조정
                    adjustedOffset.y = abs(imageRect.top - (viewRect.top))
                } else {
                    // 이동할 variance 뒤집기
                    adjustedOffset.y *= -1
                }
                updated = true
            } else {
                // 이동이 없을 때 위아래로 치우진 경우 가운데로 이동하도록 조정
                if (imageRect.height() > viewRect.height()) {
                    // 아래쪽으로 치우친 경우(위쪽 기준파악)
                    if (imageRect.top > viewRect.top) {
                        adjustedOffset.y = viewRect.top - (imageRect.top)
                        updated = true
                    }
                    // 위쪽으로 치우친 경우(아래쪽 기준파악)
                    else if (imageRect.bottom < viewRect.bottom) {
                        adjustedOffset.y = viewRect.bottom - (imageRect.bottom)
                        updated = true
                    }
                }
            }
        }

        // This is true whenever either axis set a value. With a zero offset and an image already
        // in bounds, it stays false.
        return updated
    }

    /**
     * ex - 0.99999999, 1.000000001 같은 부동소수점 처리 잘 안되는 상태일 때
     * stop 시키기 위함(범위내에 있을 때, 최소 사이즈로 변경 처리)
     */
    private fun snapScaleToOne() {
        // Example: a scale of 0.995 has epsilon 0.005 < 0.01 and becomes exactly 1, while 0.98 is
        // kept. Callers rely on this before their scale <= 1 and scale > 1 tests.
        val epsilon = abs(1.0 - scale)
        if (epsilon <= 0.0) {
            return
        }
        if (epsilon < SCALE_ZONE) {
            scale = 1.0f
        }
    }

    /**
     * 애니메이션 진행에 따라 경계 안으로 위치 조정
     */
    private fun onOffsetAnimationUpdate(view: BoundingPinchZoomImageView, animation: ValueAnimator) {
        // animatedValue runs from 0 to 1. The remaining correction is recomputed from the current
        // matrix on each frame and only that fraction of it is applied, so the image eases into
        // bounds. The frame at 1 applies whatever correction is still left.
        val coe = animation.animatedValue as Float
        val offsetInfo = PointF(0f, 0f)
        view.clampOffset(offsetInfo)
        view.matrix.postTranslate(offsetInfo.x * coe, offsetInfo.y * coe)
        view.imageMatrix = view.matrix
    }

    /**
     * 이미지를 view size에 맞게 조정
     */
    private fun fitImageToView() {
        // The fit is deferred to the next pre-draw, so width, height and drawable reflect the
        // bitmap set right after this call in onBitmapReady. The listener removes itself, so it
        // runs once per call.
        val observer = viewTreeObserver ?: return
        observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)

                // Resetting scale and baseMatrix here discards any zoom from a previous image.
                scale = 1.0f
                baseMatrix.reset()

                if (drawable != null) {
                    val imageRect = RectF(drawable.bounds)
                    // With 0 degrees, rotateRect returns the drawable rectangle unchanged, so no
                    // rotation enters the fit.
                    val rotated =
                        rotateRect(imageRect, imageRect.centerX(), imageRect.centerY(), 0.0)
                    val fillers = RectF(
                        0f,
                        0f,
                        width.toFloat(),
                        height.toFloat()
                    )
                    // Only the width is fitted. Example: a 1000x500 drawable in a 500x800 view
                    // gives scaleDelta 0.5. Translating by (-250, 150) moves its centre to (250,
                    // 400), and scaling by 0.5 about that point leaves a 500x250 image centred
                    // vertically.
                    val scaleDelta = fillers.width() / rotated.width()
                    val translateX = fillers.centerX() - rotated.centerX()
                    val translateY = fillers.centerY() - rotated.centerY()
                    baseMatrix.postTranslate(translateX, translateY)
                    baseMatrix.postScale(
                        scaleDelta,
                        scaleDelta,
                        fillers.centerX(),
                        fillers.centerY()
                    )

                    // Gestures modify only matrix, so baseMatrix stays available for the resets at
                    // zoom 1.
                    matrix.set(baseMatrix)
                    imageMatrix = matrix
                }
                return true
            }
        })
        invalidate()
    }

    /**
     * 사각형을 중심축 기준으로 회전시켰을 때의 영역 반환
     * [originRect] 사각형 - 원본 사진 크기
     * [pivotX], [pivotY] 중심축
     * [degree] 각도
     */
    private fun rotateRect(originRect: RectF, pivotX: Float, pivotY: Float, degree: Double): RectF {
        // Only the left-top and right-bottom corners are rotated about the pivot, and the result
        // is their bounding box. For 0 degrees, cos is 1 and sin is 0, so the rectangle comes back
        // as given.
        val rotate = Math.toRadians(degree)
        val x1 =
            (originRect.left - pivotX) * cos(rotate).toFloat() - (originRect.top - pivotY) * sin(
                rotate
            ).toFloat() + pivotX
        val y1 =
            (originRect.left - pivotX) * sin(rotate).toFloat() + (originRect.top - pivotY) * cos(
                rotate
            ).toFloat() + pivotY
        val x2 =
            (originRect.right - pivotX) * cos(rotate).toFloat() - (originRect.bottom - pivotY) * sin(
                rotate
            ).toFloat() + pivotX
        val y2 =
            (originRect.right - pivotX) * sin(rotate).toFloat() + (originRect.bottom - pivotY) * cos(
                rotate
            ).toFloat() + pivotY

        val rotatedOriginRect = RectF(
            min(x1, x2),
            min(y1, y2),
            max(x1, x2),
            max(y1, y2)
        )

        return rotatedOriginRect
    }

    /**
     * animation이 작동하는 중임을 check
     */
    private fun setAnimating(value: Boolean) {
        animating = value

        // Only raising the flag blocks parent interception. Clearing it leaves that request in
        // place until onDown next decides from the zoom level.
        if (animating) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * 이미지 로드
     * @param uriString file uri
     * @param scaleType 요청이미지 Size
     */
    fun loadImage(uriString: String, scaleType: ImageSizeSpec) {
        val uri = Uri.parse(uriString)

        if (uri == null) {
            return
        }

        // Any existing type query parameter is replaced by the requested size spec, so the URI
        // carries a single type value.
        val requestUri = uri.removeQueryParameter("type")
            .buildUpon()
            .appendQueryParameter("type", scaleType.queryValue)
            .build()

        val callback = object : BitmapLoader.BitmapLoadCallback {
            override fun onFailure(dataSource: DataSource<*>) {
            }

            override fun onBitmapReady(bitmap: Bitmap) {
                // fitImageToView only registers a pre-draw listener, so calling it before
                // setImageBitmap still makes the fit use the new bitmap's bounds.
                fitImageToView()
                setImageBitmap(bitmap)
            }
        }

        BitmapLoader.loadBitmap(context, requestUri, callback)
    }

    // region [GestureDetector - OnDoubleTapListener 처리]
    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        // 확대, 축소(변경 배율 설정)
        val focus = PointF()
        // Below 2x zoom a double tap animates to 3x; otherwise it animates back to 1x. Both zooms
        // pivot on the view centre, not on the tap point.
        val changeDelta = if (scale < 2.0f) 3.0f else 1.0f

        val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        focus.set(viewRect.centerX(), viewRect.centerY())

        // layout 크기 변경 애니메이션 설정
        val animator = ValueAnimator.ofFloat(scale, changeDelta).apply {
            interpolator = AccelerateDecelerateInterpolator()
        }

        // layout animator update listening
        val animListener = object : ValueAnimator.AnimatorUpdateListener {
            private var previousScale = scale
            private val pivot = PointF()

            private fun applyPivotOffset() {
                pivot.set(0.0f, 0.0f)
                // On each frame a zero offset is run through clampOffset in non-scaling mode. This
                // recentres a narrower image and closes edge gaps of a wider one as the zoom
                // changes.
                clampOffset(pivot)
                matrix.postTranslate(pivot.x, pivot.y)
            }

            override fun onAnimationUpdate(animation: ValueAnimator) {
                // 애니메이션 중에 부모 view 밀림 주의
                parent.requestDisallowInterceptTouchEvent(true)

                val animScale = animation.animatedValue as Float
                // The animator yields absolute zoom values but postScale is relative, so each
                // frame applies the ratio to the previous value. Example: going 1.0, 1.5, 3.0
                // posts 1.5 and then 2.0, whose product 3.0 ends up as both the matrix zoom and
                // scale.
                val delta = animScale / previousScale

                scale *= delta

                matrix.postScale(delta, delta, focus.x, focus.y)
                applyPivotOffset()
                imageMatrix = matrix

                previousScale = animScale
            }
        }

        // animation listener
        val animationActionListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // At or below 1, matrix is replaced with baseMatrix, which discards float drift
                // and leftover translation from the frames.
                snapScaleToOne()

                if (scale <= 1.0f) {
                    scale = 1.0f
                    matrix.set(baseMatrix)
                    imageMatrix = matrix
                }

                setAnimating(false)
            }

            override fun onAnimationStart(animation: Animator) {
                setAnimating(true)
            }
        }

        // animator 적용 및 처리
        animator.addUpdateListener(animListener)
        animator.addListener(animationActionListener)
        animator.start()

        return true
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        return false
    }
    // endregion

    // region [GestureDetector - OnGestureListener 처리]
    override fun onDown(event: MotionEvent): Boolean {
        // Returning true lets the detector deliver scroll and double-tap callbacks for this
        // gesture. At zoom 1 or less the parent may intercept the drag instead.
        snapScaleToOne()
        if (scale > 1.0f) {
            // 확대 상태일 때 부모뷰가 터치를 가로채지 않도록 함
            parent.requestDisallowInterceptTouchEvent(true)
        } else {
            parent.requestDisallowInterceptTouchEvent(false)
        }

        return true
    }

    override fun onShowPress(event: MotionEvent) {
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(
        event1: MotionEvent?,
        event2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // While a zoom animation runs, drags are consumed and ignored, so they do not fight the
        // animator's matrix changes.
        if (animating) {
            return true
        }

        snapScaleToOne()
        // Unzoomed drags return false and leave the image in place.
        if (scale <= 1.0f) {
            return false
        }
        
        if ((event1?.pointerCount ?: 0) > 1 || event2.pointerCount > 1) {
            // 줌 동작 event(touch를 두개 이상 했을 때)
            return true
        }

        // distanceX and distanceY are the previous position minus the current one. clampOffset
        // turns them into a bounded translation of the opposite sign.
        val newOffset = PointF(distanceX, distanceY)
        clampOffset(newOffset)
        matrix.postTranslate(newOffset.x, newOffset.y)
        imageMatrix = matrix

        return true
    }

    override fun onLongPress(event: MotionEvent) {
    }

    override fun onFling(
        event1: MotionEvent?,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Flings are consumed without any momentum movement.
        return true
    }
    // endregion

    // region [ScaleGestureDetector - OnScaleGestureListener 처리]
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // scaling중 상위 view intercept 방지(사진 스와이프 방지)
        parent.requestDisallowInterceptTouchEvent(true)
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // 현재 변경하고자 하는 배율
        val newScale = scale * detector.scaleFactor
        var factor = detector.scaleFactor

        // 기존 배율 값에 곱해서(누적해서 사용) 범위값 넘어가지 않도록 factor 값 보정
        if (newScale < MIN_SCALE) {
            // Example: at scale 3.8, a scaleFactor of 1.1 would reach 4.18, so factor becomes 4 /
            // 3.8 ≈ 1.053 and scale lands exactly on 4. The same clamp keeps scale at or above
            // 0.75.
            factor = MIN_SCALE / scale
        } else if (newScale > MAX_SCALE) {
            factor = MAX_SCALE / scale
        }

        // 원래 배율로 돌아갈 때 중심점 포커스
        val focusX: Float
        val focusY: Float

        // Below 1 the shrink pivots on the view centre, because clampOffset does nothing under 1
        // and so would not pull the image back toward the middle.
        if (newScale < 1.0f) {
            focusX = width / 2.0f
            focusY = height / 2.0f
        } else {
            focusX = detector.focusX
            focusY = detector.focusY
        }

        // 배율 적용(center 포커스 적용)
        scale *= factor
        matrix.postScale(factor, factor, focusX, focusY)
        imageMatrix = matrix

        // 바운딩 적용
        val offset = PointF(0.0f, 0.0f)
        // Scaling mode skips recentring a narrower image, but it still closes edge gaps of an
        // image wider than the view.
        clampOffset(offset, true)

        matrix.postTranslate(offset.x, offset.y)
        imageMatrix = matrix

        return true
    }

    /**
     * ピンチ終了時の処理.
     * @param detector 制御する大元変数.
     */
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Between 1 and 3 only the position is eased into bounds, over ANIM_DURATION. Outside that
        // range the zoom itself animates to 1 from below, or to 3 from above; for example, a
        // release at 3.6 settles at 3.0.
        snapScaleToOne()

        // 배율 image view bounds 적용
        if (scale in 1.0f..3.0f) {
            val animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                duration = ANIM_DURATION
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { animator -> onOffsetAnimationUpdate(this@BoundingPinchZoomImageView, animator) }
            }

            animator.start()
        } else {
            val targetScale =
                if (scale < 1.0) {
                    1.0f
                } else {
                    3.0f
                }

            val animator = ValueAnimator.ofFloat(scale, targetScale).apply {
                // The anticipate-overshoot curve can carry animScale past its target, for example
                // under 1 when settling to 1. That is why the pivot is re-chosen on every frame.
                interpolator = AnticipateOvershootInterpolator()
            }

            val listener = object : ValueAnimator.AnimatorUpdateListener {
                private var previousScale = scale
                private var pivot = PointF()

                private fun applyPivotOffset() {
                    val offsetInfo = PointF(0.0f, 0.0f)
                    // Unlike in the double-tap animation, the translation is posted only when
                    // clampOffset reports a change.
                    if (clampOffset(offsetInfo)) {
                        matrix.postTranslate(offsetInfo.x, offsetInfo.y)
                    }
                }

                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val animScale = animation.animatedValue as Float

                    pivot.set(0.0f, 0.0f)
                    if (animScale < 1.0f) {
                        pivot.set(width / 2.0f, height / 2.0f)
                    } else {
                        // focusX and focusY are read from the detector on each frame rather than
                        // captured at release.
                        pivot.set(detector.focusX, detector.focusY)
                    }

                    val delta = animScale / previousScale
                    scale *= delta
                    matrix.postScale(delta, delta, pivot.x, pivot.y)
                    applyPivotOffset()
                    imageMatrix = matrix
                    ViewCompat.postInvalidateOnAnimation(this@BoundingPinchZoomImageView)
                    previousScale = animScale
                }
            }

            val animationActionListener = object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    snapScaleToOne()
                    // As after a double tap, ending at 1 or less restores baseMatrix exactly.
                    if (scale <= 1.0f) {
                        scale = 1.0f
                        matrix.set(baseMatrix)
                        imageMatrix = matrix
                        ViewCompat.postInvalidateOnAnimation(this@BoundingPinchZoomImageView)
                    }

                    setAnimating(false)
                }

                override fun onAnimationStart(animation: Animator) {
                    setAnimating(true)
                }
            }

            animator.addUpdateListener(listener)
            animator.addListener(animationActionListener)
            animator.start()
        }
    }
    // endregion

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // gesture detector(double, scroll, gesture, pinch zoom 등)
        var handled = scaleDetector.onTouchEvent(event)
        // The non-short-circuiting or makes every event reach the scale detector, the gesture
        // detector and the superclass, whatever the earlier ones returned.
        handled = handled or gestureDetector.onTouchEvent(event)

       // system touch 관련 옵션들
        handled = handled or super.onTouchEvent(event)

        return handled
    }
}
