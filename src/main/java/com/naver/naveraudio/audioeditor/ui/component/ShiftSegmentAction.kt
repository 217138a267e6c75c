package com.naver.naveraudio.audioeditor.ui.component

import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriEffect.Type.FADE_IN
import com.naver.sorieditor.model.SoriEffect.Type.FADE_OUT
import com.naver.sorieditor.model.SoriEffect.Type.UNKNOWN
import com.naver.sorieditor.model.SoriEffect.Type.VOLUME
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import sori.timeline.ActionScope

/**
 * An edit action that moves the end of a segment by a time delta.
 *
 * If the delta is negative, the segment is shortened.
 * Otherwise the segment is lengthened, and the segments it then covers
 * are removed together with the effects overlapping them.
 * The given effects are adjusted to the new segment end.
 *
 * @param trackIndex Index of the affected track.
 * @param segment The segment to be changed; the action is cancelled if the
 *                track does not contain it.
 * @param delta The time delta applied to the segment end.
 * @param effects Effects that need range adjustment after the change.
 */
internal class ShiftSegmentAction(
    private val trackIndex: Int,
    private val segment: SoriSegment,
    private val delta: Double,
    private val effects: List<SoriEffect>
) : (ActionScope) -> Unit {

    private fun ActionScope.applyShiftActions() {
        // Found by equality; if it is absent, cancel so nothing is applied.
        val index = project.tracks[trackIndex].segments.indexOf(segment)
        if (index == -1) {
            cancel()
            return
        }

        if (delta < 0.0) {
            // Only the end moves; the start stays fixed.
            adjustSegmentRange(trackIndex, index, 0.0, delta, true)

            // Fit the given effects to the new segment end; remove those
            // that cannot be adjusted.
            for (effect in effects) {
                // Effects are matched by equality against the current track; those already removed
                // are skipped.
                val effectIndex =
                    project.tracks[trackIndex].effects.indexOf(effect)
                if (effectIndex == -1) {
                    continue
                }

                when (effect.type) {
                    FADE_IN -> {
                        // Read again after the trim; this shadows the constructor segment.
                        val segment =
                            project.tracks[trackIndex].segments[index]
                        // Only a fade-in longer than the shortened segment is trimmed, e.g.
                        // segment now 3.0 long and fade-in 4.0 pulls its end in by 1.0.
                        val durationDiff = effect.targetTimeRange.duration -
                                segment.targetTimeRange.duration
                        if (durationDiff > 0.0) {
                            if (adjustEffectRange(
                                    trackIndex, effectIndex, 0.0, -durationDiff
                                ).not()) {
                                removeEffect(trackIndex, effectIndex)
                            }
                        }
                    }

                    VOLUME, FADE_OUT -> {
                        // Adjust the effect range.
                        if (adjustEffectRange(
                                trackIndex, effectIndex, 0.0, this@ShiftSegmentAction.delta
                            ).not()) {
                            removeEffect(trackIndex, effectIndex)
                        }
                    }

                    UNKNOWN -> {
                        removeEffect(trackIndex, effectIndex)
                    }

                    else -> {
                        // Ignore other effects
                    }
                }
            }

            commit()
        } else {
            // The span the end grows into, e.g. end 10.0 and delta 2.0 gives 10.0..12.0.
            val range = SoriTimeRange(
                segment.targetTimeRange.end,
                segment.targetTimeRange.end + delta
            )

            // The delete runs only when the split at range.end succeeded.
            if (splitSegmentAt(trackIndex, range.end)) {
                deleteSegmentAt(trackIndex, range.end)
            }

            // Downward, so removals do not shift indices still to be visited.
            for (i in project.tracks[trackIndex].segments.lastIndex
                downTo 0) {
                val segmentToBeRemove =
                    project.tracks[trackIndex].segments[i]
                val set =
                    segmentToBeRemove.targetTimeRange.makeSet(range)
                val intersection = set.intersection
                if (intersection != null) {
                    removeSegment(
                        trackIndex, i
                    )

                    // Remove the effects overlapping the removed segment.
                    for (j in project.tracks[trackIndex].effects.lastIndex
                        downTo 0) {
                        val effect =
                            project.tracks[trackIndex].effects[j]
                        // Checked against the removed segment's own range, not just the grown
                        // span.
                        val effectIntersection =
                            effect.targetTimeRange.makeSet(segmentToBeRemove.targetTimeRange)
                                .intersection
                        if (effectIntersection != null) {
                            removeEffect(trackIndex, j)
                        }
                    }
                }
            }

            adjustSegmentRange(trackIndex, index, 0.0, delta, true)

            // Fit the given effects to the new segment end; remove those
            // that cannot be adjusted.
            for (effect in effects) {
                val effectIndex =
                    project.tracks[trackIndex].effects.indexOf(effect)
                if (effectIndex == -1) {
                    continue
                }

                // Fade-ins have no case here and are left as they are when the segment grows.
                when (effect.type) {
                    VOLUME, FADE_OUT -> {
                        // Adjust the effect range.
                        if (adjustEffectRange(
                                trackIndex, effectIndex, 0.0, this@ShiftSegmentAction.delta
                            ).not()) {
                            removeEffect(trackIndex, effectIndex)
                        }
                    }

                    UNKNOWN -> {
                        removeEffect(trackIndex, effectIndex)
                    }

                    else -> {
                        // Ignore other effects
                    }
                }
            }

            commit()
        }
    }

    override fun invoke(scope: ActionScope) {
        scope.applyShiftActions()
    }
}
