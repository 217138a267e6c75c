/*
 * Runs as a single edit block against an ActionScope. It changes one segment's range by duration
 * and brings the listed effects along, ending with commit, or with abort when the segment can't be
 * found. Positive durations adjust the segment in place; zero or negative ones first clear what
 * lies in the area before the segment's start. Indices are looked up again through scope.project
 * after each mutation, since removals shift positions.
 */
package com.naver.naveraudio.audioeditor.ui.component

import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import sori.timeline.ActionScope

/**
 * 세그먼트 범위를 [duration]만큼 조정하고, 함께 조정해야 할 이펙트를 갱신하는 mergeActions 블록.
 * [duration]이 0 이하이면 새로 덮이는 앞쪽 구간과 겹치는 세그먼트와 그 이펙트를 먼저 지운다.
 */
internal class TrackLayoutMergeActions(
    private val trackIndex: Int,
    private val segment: SoriSegment,
    private val duration: Double,
    private val effects: List<SoriEffect>,
) : (ActionScope) -> Unit {

    /**
     * The segment index comes from this lookup and is looked up again after segments are removed;
     * the whole edit is aborted if the segment is no longer on the track.
     */
    override fun invoke(scope: ActionScope) {
        val track = scope.project.tracks[trackIndex]
        val segmentIndex = track.segments.indexOf(segment)
        if (segmentIndex == -1) {
            scope.abort()
            return
        }
        if (duration > 0) {
            scope.adjustSegmentRange(trackIndex, segmentIndex, duration, 0.0, true)
            for (effect in effects) {
                // Effects no longer found on the track are skipped.
                val effectIndex = scope.project.tracks[trackIndex].effects.indexOf(effect)
                if (effectIndex == -1) {
                    continue
                }
                // UNKNOWN effects are dropped. VOLUME and FADE_IN are shifted by the same duration
                // and are dropped if adjustEffectRange reports false. Other types stay untouched.
                when (effect.type) {
                    SoriEffect.Type.UNKNOWN -> {
                        scope.removeEffect(trackIndex, effectIndex)
                    }

                    SoriEffect.Type.VOLUME, SoriEffect.Type.FADE_IN -> {
                        if (!scope.adjustEffectRange(trackIndex, effectIndex, duration, 0.0)) {
                            scope.removeEffect(trackIndex, effectIndex)
                        }
                    }

                    SoriEffect.Type.FADE_OUT -> {
                        val leftSegment = scope.project.tracks[trackIndex].segments[segmentIndex]
                        // Reads the segment after it was adjusted. For example, a fade-out of 3.0
                        // on a segment now 2.0 long gives newDuration 1.0, while a result of 0 or
                        // less leaves the effect as is.
                        val newDuration = effect.targetTimeRange.duration - leftSegment.targetTimeRange.duration
                        if (newDuration > 0.0 && !scope.adjustEffectRange(trackIndex, effectIndex, newDuration, 0.0)) {
                            scope.removeEffect(trackIndex, effectIndex)
                        }
                    }

                    else -> Unit
                }
            }
            scope.commit()
        } else {
            // For example, start 10.0 and duration -2.0 give range.start 8.0. If a segment is
            // split at range.start, the piece at that point is deleted with deleteSegmentAt.
            val range = SoriTimeRange(segment.targetTimeRange.start + duration, segment.targetTimeRange.start)
            if (scope.splitSegmentAt(trackIndex, range.start)) {
                scope.deleteSegmentAt(trackIndex, range.start)
            }
            // Walks backwards so that removing index i doesn't shift segments still to be visited.
            // Each removed segment also takes every effect overlapping its range, which is walked
            // backwards for the same reason.
            for (i in scope.project.tracks[trackIndex].segments.lastIndex downTo 0) {
                val targetSegment = scope.project.tracks[trackIndex].segments[i]
                if (targetSegment.targetTimeRange.makeSet(range).intersection != null) {
                    scope.removeSegment(trackIndex, i)
                    for (j in scope.project.tracks[trackIndex].effects.lastIndex downTo 0) {
                        val effect = scope.project.tracks[trackIndex].effects[j]
                        if (effect.targetTimeRange.makeSet(targetSegment.targetTimeRange).intersection != null) {
                            scope.removeEffect(trackIndex, j)
                        }
                    }
                }
            }
            // The segment itself may have been removed above if it overlapped the range, hence the
            // fresh lookup.
            val currentSegmentIndex = scope.project.tracks[trackIndex].segments.indexOf(segment)
            if (currentSegmentIndex == -1) {
                scope.abort()
                return
            }
            scope.adjustSegmentRange(trackIndex, currentSegmentIndex, duration, 0.0, true)
            for (effect in effects) {
                val effectIndex = scope.project.tracks[trackIndex].effects.indexOf(effect)
                if (effectIndex == -1) {
                    continue
                }
                // Same handling as the positive branch, except that FADE_OUT is not recomputed
                // here.
                when (effect.type) {
                    SoriEffect.Type.UNKNOWN -> {
                        scope.removeEffect(trackIndex, effectIndex)
                    }

                    SoriEffect.Type.VOLUME, SoriEffect.Type.FADE_IN -> {
                        if (!scope.adjustEffectRange(trackIndex, effectIndex, duration, 0.0)) {
                            scope.removeEffect(trackIndex, effectIndex)
                        }
                    }

                    else -> Unit
                }
            }
            scope.commit()
        }
    }
}
