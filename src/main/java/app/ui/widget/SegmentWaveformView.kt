/*
 * Draws an audio segment's waveform as vertical bars, with dots for silent samples, loading peak
 * data lazily in time slices. A setter change to segment, pxPerSec or volume cancels the running
 * job, rebuilds the slice list through invalidateChunks and calls requestWaveformLoad. That method
 * marks the slices to load as Loading and launches loads. handleWaveforms turns each result into
 * line points off the main thread, then swaps in a Complete slice and invalidates, so onDraw
 * paints only Complete slices. The slice list is touched only on the main thread.
 */
package app.ui.widget

import com.naver.naveraudio.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.annotation.FloatRange
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import playback.log.Logger2 as Logger
import app.util2.DisplayUtils.getScreenSize
import app.waveform.WaveformLoader

import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import com.naver.sorieditor.model.getOrNull

import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil
import kotlin.math.round

import java.io.File

class SegmentWaveformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr), CoroutineScope {

    private val waveColor = ContextCompat.getColor(context, R.color.segment_wave)
    private val dotColor = ContextCompat.getColor(context, R.color.segment_dot)

    private val defaultPxPerSec = context.resources.getDimension(R.dimen.segment_default_px_per_sec)
    private val barWidth = context.resources.getDimension(R.dimen.segment_bar_width)
    private val dotStrokeWidth = context.resources.getDimension(R.dimen.segment_dot_stroke_width)
    private val dotSize = context.resources.getDimension(R.dimen.segment_dot_size)
    private val barGap = context.resources.getDimension(R.dimen.segment_bar_gap)
    private val elevationUnselected = context.resources.getDimension(R.dimen.segment_wave_elevation_unselected)
    private val elevationSelected = context.resources.getDimension(R.dimen.segment_wave_elevation_selected)

    /**
     * The stroke width becomes the horizontal thickness of each bar, because every bar is drawn as
     * a vertical line.
     */
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = waveColor
        strokeWidth = barWidth
    }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dotColor
        strokeWidth = dotStrokeWidth
    }

    private val rect = Rect()

    /**
     * Rebuilding the slices needs scrollContainerWidth and pxPerSec, and loading needs the view to
     * be attached and to have a height, so a segment set early is loaded later from
     * onAttachedToWindow or onSizeChanged.
     */
    var segment: SoriSegment? = null
        set(value) {
            // A new segment resets the adjust ranges, rebuilds the chunks and reloads them.
            if (field != value) {
                field = value
                adjustRangeStartX = 0f
                adjustRangeEndX = 0f
                // Cancelling the old job stops loads still running for the previous segment, so
                // their results never land in the rebuilt list.
                if (scope.isActive) scope.cancel()
                scope = SupervisorJob()

                invalidateChunks(pxPerSec)
                invalidate()
                requestWaveformLoad(true)
            }
        }

    private val chunks = mutableListOf<WaveformChunk>()

    /**
     * Each slice covers a time range measured from zero to sourceDuration. Complete counts as
     * equal to any slice with the same source range, whatever its points.
     */
    private sealed class WaveformChunk(open val sourceRange: SoriTimeRange) {
        data class Complete(
            override val sourceRange: SoriTimeRange,
            val points: FloatArray,
            val barOffsetAndLengths: List<Int>,
            val dotOffsetAndLengths: List<Int>,
        ) : WaveformChunk(sourceRange) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is WaveformChunk) return false
                return sourceRange == other.sourceRange
            }

            override fun hashCode(): Int = sourceRange.hashCode()
        }

        data class Loading(override val sourceRange: SoriTimeRange) : WaveformChunk(sourceRange)
        data class None(override val sourceRange: SoriTimeRange) : WaveformChunk(sourceRange)
    }

    /**
     * Replaced by a new SupervisorJob after each cancel, because a cancelled Job cannot start
     * children. Being a SupervisorJob, a failing load does not cancel the other loads.
     */
    private var scope: Job = SupervisorJob()
    /**
     * With Main.immediate, launch runs its block at once when already on the main thread, up to
     * the first suspension.
     */
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main.immediate

    /** 스크롤 여부와 상관 없이 항상 가시영역 좌/우에 adjustRange만큼 패딩이 있도록. */
    var adjustRangeStartX = 0f
    var adjustRangeEndX = 0f

    var waveformLoader: WaveformLoader? = null

    /**
     * Changing the scale changes both slice length and bar count, so all loaded slices are dropped
     * and reloaded.
     */
    var pxPerSec = defaultPxPerSec
        set(value) {
            if (field != value) {
                field = value
                if (scope.isActive) scope.cancel()
                scope = SupervisorJob()

                invalidateChunks(value)
                requestWaveformLoad(true)
            }
        }

    /** 상위 스크롤 컨테이너의 width */
    @Px
    var scrollContainerWidth = getScreenSize(context).x
        set(value) {
            // Zero or negative widths are ignored. A new width is used only at the next rebuild of
            // the slices.
            if (field != value && value > 0) {
                field = value
            }
        }

    @FloatRange(from = 0.0, to = 2.0)
    var volume = 1f
        set(value) {
            // The loader receives the volume, so loaded heights depend on it and all slices are
            // reloaded.
            if (field != value) {
                field = value
                if (scope.isActive) scope.cancel()
                scope = SupervisorJob()

                invalidateChunks(pxPerSec)
                requestWaveformLoad(true)
            }
        }

    init {
        elevation = if (isSelected) elevationSelected else elevationUnselected
    }

    private fun invalidateChunks(pxPerSec: Float) {
        val segment = segment ?: return
        if (scrollContainerWidth <= 0) {
            Logger.instance.warn("[invalidateChunks] scrollContainerWidth <= 0")
            return
        }
        val sourceDuration = segment.sourceDuration
        // Each slice spans one container width of seconds, rounded to two decimals. For example,
        // width 1080 and 100 px/s give 10.8 s, so a 25 s source makes ceil(25/10.8)=3 slices:
        // 0–10.8, 10.8–21.6 and 21.6–25.
        val splitDuration = round(scrollContainerWidth / pxPerSec * 100) / 100.0
        val createChunksCount = ceil(sourceDuration / splitDuration).toInt()

        chunks.clear()
        for (i in 0 until createChunksCount) {
            chunks += WaveformChunk.None(
                SoriTimeRange(
                    (i * splitDuration).coerceAtLeast(0.0),
                    ((i + 1) * splitDuration).coerceAtMost(sourceDuration)
                )
            )
        }
    }

    /**
     * isFirstLoad matters only while the view is fully off screen. It then picks the first slice,
     * otherwise the last.
     */
    fun requestWaveformLoad(isFirstLoad: Boolean) {
        if (!isAttachedToWindow) {
            return
        }
        val loader = waveformLoader ?: return
        val segment = segment ?: return

        if (chunks.isEmpty()) {
            Logger.instance.warn("[requestWaveformLoad] WaveformChunks are empty.")
            return
        }
        // Bar heights scale with the view height, so before layout the request is posted again
        // until a height exists.
        if (height == 0) {
            post { requestWaveformLoad(isFirstLoad) }
            return
        }

        // getLocalVisibleRect returns false when no part of the view is on screen. One edge slice
        // is then preloaded so the waveform is ready when scrolled in.
        val visible = getLocalVisibleRect(rect)
        if (!visible) {
            val (waveChunk, targetIndex) = if (isFirstLoad) {
                chunks.first() to 0
            } else {
                chunks.last() to chunks.lastIndex
            }

            // A slice already Loading or Complete is left alone, so repeated calls do not start
            // duplicate loads.
            if (waveChunk !is WaveformChunk.None) return

            val loadingChunk = WaveformChunk.Loading(waveChunk.sourceRange).also { chunks[targetIndex] = it }

            launch {
                val sourceRange = loadingChunk.sourceRange
                // One bar per barWidth+barGap pixels. For example, 10.8 s at 100 px/s with a 3 px
                // bar and a 2 px gap gives ceil(1080/5)=216 samples.
                val count = ceil(sourceRange.duration * pxPerSec / (barWidth + barGap)).toInt()

                when (
                    val result = loader.loadWaveform(
                        peakFile = File("${segment.audioFileName}.pks"),
                        startSec = sourceRange.start,
                        endSec = sourceRange.end,
                        count = count,
                        volume = volume,
                    )
                ) {
                    is SoriResult.Failure -> {
                        // A failed slice stays Loading, so it is not requested again until a
                        // detach turns it back to None.
                        Logger.instance.error(result.throwable)
                    }
                    else -> {
                        result.getOrNull()?.let { data ->
                            handleWaveforms(data, loadingChunk)
                        }
                    }
                }
            }
        } else {
            val startOffset = segment.sourceTimeRange.start
            // The visible pixel span, widened by the adjust ranges, is converted to seconds and
            // shifted by the segment's source start. For example, rect 0–1080, no adjust, 100 px/s
            // and start 0 give 0–10.8 s.
            val visStartSec = ((rect.left + adjustRangeStartX) / pxPerSec + startOffset).coerceAtLeast(0.0)
            val visEndSec = (((rect.right + adjustRangeEndX) / pxPerSec) + startOffset)
                .coerceAtMost(segment.sourceDuration)
            for (i in chunks.indices) {
                val chunk = chunks[i]

                if (chunk !is WaveformChunk.None) continue

                // Only slices that overlap the window are loaded. Touching at an edge does not
                // count, so with a window of 0–10.8 s the slice starting at 10.8 is skipped.
                if (chunk.sourceRange.end <= visStartSec) continue
                if (visEndSec <= chunk.sourceRange.start) continue

                val loadingChunk = WaveformChunk.Loading(chunk.sourceRange).also { chunks[i] = it }

                launch {
                    val sourceRange = loadingChunk.sourceRange
                    val count = ceil(sourceRange.duration * pxPerSec / (barWidth + barGap)).toInt()

                    when (
                        val result = loader.loadWaveform(
                            peakFile = File("${segment.audioFileName}.pks"),
                            startSec = sourceRange.start,
                            endSec = sourceRange.end,
                            count = count,
                            volume = volume,
                        )
                    ) {
                        is SoriResult.Failure -> {
                            Logger.instance.error(result.throwable)
                        }
                        else -> {
                            result.getOrNull()?.let { data ->
                                handleWaveforms(data, loadingChunk)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The sample math runs on Default. Chunks is changed only after switching back to Main.
     */
    private suspend fun handleWaveforms(waveforms: ShortArray, targetChunk: WaveformChunk.Loading) =
        withContext(Dispatchers.Default) {
            val startPx = (targetChunk.sourceRange.start * pxPerSec).toFloat()
            val halfViewHeight = height.toFloat() / 2
            val halfBarWidth = (barWidth / 2)
            val halfDotSize = (dotSize / 2)
            // (offset, length) pairs into points, passed to drawLines
            val barOffsetAndLengths = mutableListOf<Int>()
            val dotOffsetAndLengths = mutableListOf<Int>()
            // Each sample takes four floats, startX, startY, endX, endY, forming one vertical line
            // for Canvas.drawLines.
            val pointCount = waveforms.size * 4
            val points = FloatArray(pointCount)
            var barActive = false
            for (p in points.indices) {
                val waveIndex = p / 4
                val h = waveforms[waveIndex].toFloat() / Short.MAX_VALUE
                // This value is the x of the bar's centre. It stays in points for slots 0 and 2
                // and is overwritten with a y value for slots 1 and 3.
                var y: Float = (startPx + halfBarWidth + (waveIndex * (barWidth + barGap)))
                // A silent sample becomes a short dot of dotSize height, drawn later with dotPaint
                // instead of a bar.
                if (h == 0f) {
                    when (p % 4) {
                        // start x
                        0 -> {
                            // Both lists alternate a float offset and a float length. A run of
                            // silent samples opens a dot entry and closes the open bar entry with
                            // its length. Samples [0, 5000, 0] give dots [0,4,4,4] and bars [4,4].
                            if (waveIndex == 0) {
                                dotOffsetAndLengths += 0
                                barActive = true
                            } else if (!barActive) {
                                barOffsetAndLengths += (p - barOffsetAndLengths.last())
                                dotOffsetAndLengths += p
                                barActive = true
                            }
                        }
                        // start y
                        1 -> y = halfViewHeight - halfDotSize
                        // end x
                        2 -> {}
                        // end y
                        else -> y = halfViewHeight + halfDotSize
                    }
                } else {
                    // h is the sample as a fraction of Short.MAX_VALUE. A full-scale sample
                    // therefore spans the whole view height, centred vertically.
                    val mixedHeight = (h * halfViewHeight)
                    when (p % 4) {
                        // start x
                        0 -> {
                            if (waveIndex == 0) {
                                barOffsetAndLengths += 0
                                barActive = false
                            } else if (barActive) {
                                barOffsetAndLengths += p
                                dotOffsetAndLengths += (p - dotOffsetAndLengths.last())
                                barActive = false
                            }
                        }
                        // start y
                        1 -> y = halfViewHeight - mixedHeight
                        // end x
                        2 -> {}
                        // end y
                        else -> y = halfViewHeight + mixedHeight
                    }
                }
                points[p] = round(y)
            }

            // The run still open after the last sample is closed with its length up to pointCount,
            // so every offset gets a matching length.
            if (barActive) {
                if (dotOffsetAndLengths.isNotEmpty()) {
                    dotOffsetAndLengths += (pointCount - dotOffsetAndLengths.last())
                }
            } else {
                if (barOffsetAndLengths.isNotEmpty()) {
                    barOffsetAndLengths += (pointCount - barOffsetAndLengths.last())
                }
            }

            withContext(Dispatchers.Main) {
                // If the list was rebuilt while loading, no matching Loading slice remains, and
                // the result is dropped.
                val index = chunks.indexOf(targetChunk)
                if (index == -1) {
                    Logger.instance.warn("Failed to find targetChunk index.")
                    return@withContext
                }
                chunks[index] = WaveformChunk.Complete(
                    sourceRange = targetChunk.sourceRange,
                    points = points,
                    barOffsetAndLengths = barOffsetAndLengths,
                    dotOffsetAndLengths = dotOffsetAndLengths,
                )
                invalidate()

                // Logs each slice's state and range after every completed load.
                Logger.instance.debug(
                    chunks.joinToString(prefix = "[", postfix = "]") {
                        "${it::class.simpleName}(${it.sourceRange.start}~${it.sourceRange.end})"
                    }
                )
            }
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelled on detach, so a new job is needed before any load can launch.
        if (!scope.isActive) {
            scope = SupervisorJob()
        }
        requestWaveformLoad(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Loading slices go back to None, so the next attach loads them again instead of skipping
        // them as in progress.
        scope.cancel()
        for (i in chunks.indices) {
            val chunk = chunks[i]
            if (chunk is WaveformChunk.Loading) chunks[i] = WaveformChunk.None(chunk.sourceRange)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val segment = segment ?: return
        // The shift moves the segment's source start, plus the left adjust range, to the view's
        // left edge.
        val startOffsetX = -(segment.sourceTimeRange.start * pxPerSec).toFloat() - adjustRangeStartX
        canvas.withTranslation(x = startOffsetX) {
            chunks.forEach {
                when (it) {
                    is WaveformChunk.Complete -> {
                        // Pairs are read as offset and count into points, with four floats per
                        // drawn line.
                        for (i in it.barOffsetAndLengths.indices step 2) {
                            drawLines(it.points, it.barOffsetAndLengths[i], it.barOffsetAndLengths[i + 1], barPaint)
                        }

                        for (i in it.dotOffsetAndLengths.indices step 2) {
                            drawLines(it.points, it.dotOffsetAndLengths[i], it.dotOffsetAndLengths[i + 1], dotPaint)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Slices are rebuilt only when none exist. They depend on scrollContainerWidth, not the
        // view width, so a resize only triggers loading.
        if (w > 0 && w != oldw) {
            if (chunks.isEmpty()) {
                invalidateChunks(pxPerSec)
            }
            requestWaveformLoad(true)
        }
    }

    override fun setSelected(selected: Boolean) {
        // Elevation switches between the selected and unselected dimensions, as in init, before
        // the selected state itself changes.
        elevation = if (selected) elevationSelected else elevationUnselected
        super.setSelected(selected)
    }
}
