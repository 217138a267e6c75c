@file:JvmName("ViewBindingAdaptersKt")

package app.binding3

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.BindingAdapter
import androidx.databinding.BindingConversion
import playback.log.Logger2
import app.util2.DensityUtils
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** Boolean to Visibility */
@BindingConversion
fun booleanToVisibility(visible: Boolean) = when (visible) {
        // false maps to GONE, so a hidden view takes no layout space.
        true -> View.VISIBLE
        false -> View.GONE
}

/**
 * TranslationX 를 계산하기 위한 유틸
 * @param isOver 범위를 초과해야하는지 여부
 * @return 최소 ~ 최대 TranslationX 범위
 */
private fun View.computeTranslationRange(isOver: Boolean): Pair<Int,Int> {
        // Precondition: parent is a non-null ViewGroup. setTranslationRestricted checks for null
        // before calling.
        val parentGroup = parent as ViewGroup

        val minBound = parentGroup.left + parentGroup.paddingLeft
        val maxBound = parentGroup.right - parentGroup.paddingRight

        val selfHalfWidth = width/2

        val realMinBound = if(isOver) 0 else minBound

        // With isOver the left edge may run from 0 to half the view's width past the right content
        // edge. Otherwise the whole view stays inside the padding.
        val realMaxBound = if(isOver) maxBound + selfHalfWidth else maxBound - width

        return Pair(realMinBound, realMaxBound)
}

/**
 * View 의 Background를 설정한다.
 *
 * [backgroundDrawable]에 해당하는 Drawable 리소스를 View 의 BackgroundDrawable로 설정한다.
 *
 * @param drawableRes Background Drawable Resource id
 */
@BindingAdapter("backgroundDrawable")
fun View.setBackgroundDrawableRes(@DrawableRes drawableRes: Int) {
        try {
                // Resource id 0 clears the background. A failed lookup is logged and the old
                // background stays.
                background = if (drawableRes == 0) null else AppCompatResources.getDrawable(context, drawableRes)
        } catch (e: Exception) {
                Logger2.debug(e)
        }
}

/**
 * View 의 Background 를 설정한다.
 *
 * [backgroundColorString]에 해당하는 문자열 색상을 [Color.parseColor]로 파싱하여 View 의 Background 색상으로 설정한다.
 *
 * Parsing 도중 Exception 이 발생할 경우 [backgroundColorStringDefault]를 대신 설정한다.
 *
 * @param backgroundColorString 설정할 색상이 담겨있는 문자열
 * @param defaultColor Exception 발생시 대체 색상
 */
@BindingAdapter(
        value = ["backgroundColorString", "backgroundColorStringDefault"],
        requireAll = false
)
fun View.setBackgroundColorString(backgroundColorString: String?, @ColorInt defaultColor: Int = 0) {
        try {
                setBackgroundColor(Color.parseColor(backgroundColorString))
        } catch (e: Exception) {
                Logger2.warn("[View.setBackgroundColorString] Failed to parse color: $backgroundColorString")
                // 0 means no fallback, so fully transparent cannot be a default, and the old
                // background stays.
                if (defaultColor != 0) {
                        setBackgroundColor(defaultColor)
                }
        }
}

/**
 * View 의 BackgroundDrawable 을 직접 설정한다.
 *
 * [color]에 해당하는 색상으로 drawable 을 그리고, 각 꼭지점 별 곡률 반지름을 각 [backgroundRadiusTopStart],
 * [backgroundRadiusTopEnd], [backgroundRadiusBottomEnd], [backgroundRadiusBottomStart]로 설정한다.
 *
 * 예를 들어, '24, 16, 8, 16'으로 설정할 경우,
 *          * ┌   ┐
 *          *│'''│
 *          *│___│
 *          * └ ┘
 * 다음과 같이 TopStart 가 24 단위만큼 곡률 반지름을 가지고 나머지가 그에 대응하여 곡률이 설정된 Background를 View 에 설정한다.
 */
@BindingAdapter(
        value = [
                "backgroundColor",
                "backgroundRadiusTopStart",
                "backgroundRadiusTopEnd",
                "backgroundRadiusBottomEnd",
                "backgroundRadiusBottomStart",
        ]
)
/**
 * These attribute names are shared with setCustomDrawableBackgroundFromColorString, and the type
 * of the backgroundColor expression (Int or String) picks the adapter. requireAll defaults to
 * true, so the defaults serve only direct Kotlin calls. Radii are in pixels.
 */
fun View.setCustomDrawableBackground(
        @ColorInt color:Int,
        radiusTopStart: Float = DensityUtils.dpToPx(4f),
        radiusTopEnd: Float = DensityUtils.dpToPx(20f),
        radiusBottomEnd: Float = DensityUtils.dpToPx(20f),
        radiusBottomStart: Float = DensityUtils.dpToPx(20f)
) {
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.setColor(color)
        // GradientDrawable takes x,y pairs for top-left, top-right, bottom-right and bottom-left,
        // so Start/End are not mirrored under RTL.
        backgroundDrawable.cornerRadii = floatArrayOf(
                radiusTopStart, radiusTopStart, radiusTopEnd, radiusTopEnd,
                radiusBottomEnd, radiusBottomEnd, radiusBottomStart, radiusBottomStart
        )
        background = backgroundDrawable
}

/**
 * View 의 BackgroundDrawable 을 직접 설정한다.
 *
 * [color]에 해당하는 색상으로 drawable 을 그리고, [backgroundRadius] 에 대응하는 각 꼭지점 별 곡률 반지름을 설정한다.
 */
@BindingAdapter("backgroundColor", "backgroundRadius")
fun View.setBackgroundColorWithRadius(color:Int, radius: Int) {
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.setColor(color)
        // Unlike the per-corner variant, this radius is in dp and is converted here.
        backgroundDrawable.cornerRadius = DensityUtils.dpIntToPx(radius)
        background = backgroundDrawable
}

/***
 * View의 BackgroundDrawable을 직접 설정한다.
 *
 * [color]에 해당하는 색상(문자열)로 drawable을 그리고, 각 꼭지점 별 곡률 반지름을 각 [backgroundRadiusTopStart],
 * [backgroundRadiusTopEnd], [backgroundRadiusBottomEnd], [backgroundRadiusBottomStart]로 설정한다.
 */
@BindingAdapter(
        value = [
                "backgroundColor",
                "backgroundRadiusTopStart",
                "backgroundRadiusTopEnd",
                "backgroundRadiusBottomEnd",
                "backgroundRadiusBottomStart",
        ]
)
fun View.setCustomDrawableBackgroundFromColorString(
        color: String?, // 색상
        radiusTopStart: Float = DensityUtils.dpToPx(8f), // TopStart 곡률 반지름
        radiusTopEnd: Float = DensityUtils.dpToPx(8f), // TopEnd 곡률 반지름
        radiusBottomEnd: Float = DensityUtils.dpToPx(8f), // BottomEnd 곡률 반지름
        radiusBottomStart: Float = DensityUtils.dpToPx(8f), // BottomStart 곡률 반지름
) {

        color ?: return

        // White is used if parsing fails, whereas setBackgroundColorString keeps the old
        // background.
        var parsedColor = Color.parseColor("#ffffff")

        try {
                parsedColor = Color.parseColor(color)
        } catch (e: Exception) {
                Logger2.error(e)
        }

        setCustomDrawableBackground(
                color = parsedColor,
                radiusTopStart = radiusTopStart,
                radiusTopEnd = radiusTopEnd,
                radiusBottomEnd = radiusBottomEnd,
                radiusBottomStart = radiusBottomStart,
        )
}

/** android:minWidth, android:minHeight 값으로 View 너비, 높이 설정 */
@BindingAdapter(value = ["android:minWidth", "android:minHeight"])
fun View.setMinSize(minWidth: Float, minHeight: Float) {
        // Sets the exact layout size in pixels, truncating fractions (47.9 becomes 47).
        layoutParams.width = minWidth.toInt()
        layoutParams.height = minHeight.toInt()
        requestLayout()
}

/** View Layout MarginTop 설정 */
@BindingAdapter("android:layout_marginTop")
fun View.setLayoutMarginTop(marginTop: Float) {
        // Requires MarginLayoutParams. Only the top margin changes, and reassigning layoutParams
        // requests a new layout.
        val param = layoutParams as ViewGroup.MarginLayoutParams
        param.apply {
                setMargins(leftMargin, marginTop.roundToInt(), rightMargin, bottomMargin)
        }
        layoutParams = param
}

/** View TranslationX 설정 */
@BindingAdapter(
        value=["bindingTranslation","bindingRestrictOver"],
        requireAll = false // TRUE면 bindingTranslation, bindingRestrictOver 둘다 있어야 적용
)
/**
 * willBeTranslation is the desired centre of the view, measured from the parent's content left
 * edge. It is clamped to computeTranslationRange and then converted back to an offset. Example:
 * parent left 100, paddingLeft 16, right 500, paddingRight 16, width 40, value 500. That gives 616
 * - 20 = 596, clamped to 444, so translationX is 328. With restrictOver the cap is 504, giving
 * 388.
 */
fun View.setTranslationRestricted(willBeTranslation: Float, restrictOver: Boolean = false) {

        // Without a parent there are no bounds, so the value is applied unclamped.
        if(parent==null){
                translationX = willBeTranslation
                return
        }

        val parentGroup = parent as ViewGroup

        val selfCenterToParentLeft = willBeTranslation + parentGroup.left + parentGroup.paddingLeft

        val computedValue = (selfCenterToParentLeft - (width/2)).toInt()

        val minMaxRange = computeTranslationRange(restrictOver)

        translationX = min(max(computedValue, minMaxRange.first), minMaxRange.second)
                .toFloat().minus((parentGroup.left + parentGroup.paddingLeft))
}

@BindingAdapter(value = ["setVisibilityIfTextNotBlank"])
fun View.setVisibilityIfNotBlank(text: String?) {
        // Whitespace-only text counts as blank and hides the view.
        visibility = if(text!=null&& !text.isBlank()){
                View.VISIBLE
        } else {
                View.GONE
        }
}

/** View 의 Layout Width, Height 설정 */
@BindingAdapter(
    requireAll = false, // TRUE면 모든 인수가 명시 되어있어야함.
    value = [
        "android:layout_width",
        "android:layout_height"
    ]
)
/**
 * -255f marks an omitted size. It cannot clash with MATCH_PARENT (-1) or WRAP_CONTENT (-2), which
 * pass through.
 */
fun View.setLayoutSize(width: Float = -255f, height: Float = -255f) {

    if(width==-255f&&height==-255f) {
        return
    }

    val params = layoutParams ?: return

    if(width!=-255f){
        params.width = width.roundToInt()
    }

    if(height!=-255f){
        params.height = height.roundToInt()
    }

    // The params were changed in place, so this call is what applies them.
    requestLayout()
}

@BindingAdapter(
    requireAll=false, // TRUE면 모든 인수가 명시 되어있어야함.
    value = [
        "android:paddingStart",
        "android:paddingTop",
        "android:paddingEnd",
        "android:paddingBottom"
    ]
)
fun View.setPaddingValues(
    paddingStart: Float = -255f,
    paddingTop: Float = -255f,
    paddingEnd: Float = -255f,
    paddingBottom: Float = -255f,
) {
    val start = if(paddingStart==-255f) { getPaddingStart() } else { paddingStart.roundToInt() }
    val top = if(paddingTop==-255f) { getPaddingTop() } else { paddingTop.roundToInt() }
    val end = if(paddingEnd==-255f) { getPaddingEnd() } else { paddingEnd.roundToInt() }
    val bottom = if(paddingBottom==-255f) { getPaddingBottom() } else { paddingBottom.roundToInt() }

    // setPadding takes left and right, so under RTL start becomes right: start 8, end 24 gives
    // left 24, right 8.
    when(getLayoutDirection()){
        View.LAYOUT_DIRECTION_RTL -> {
            setPadding(end, top, start, bottom)
        }
        else -> {
            setPadding(start, top, end, bottom)
        }
    }
}
