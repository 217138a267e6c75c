/*
 * Moves one segment of a track to a new start time and clears room for it by editing every other
 * segment its new range touches. [invoke] runs [applyMergeActions] on the given [ActionScope],
 * which first works out the destination range. It then sorts each other segment into one of three
 * cases by the size of `makeSet(...).difference`: cut a hole in it, trim it, or remove it, and
 * refits the track's effects after each case. After that it moves the segment, moves effects
 * pinned to its old edges, and commits. Several steps cast `actionHistory.last()` to read the
 * split or adjust call that was just made, so nothing may be recorded between such a call and its
 * lookup.
 */
package com.naver.naveraudio.audioeditor.ui.component

import com.naver.sorieditor.edit.SoriProjectEditor
import com.naver.sorieditor.model.SoriEffect.Type.FADE_IN
import com.naver.sorieditor.model.SoriEffect.Type.FADE_OUT
import com.naver.sorieditor.model.SoriEffect.Type.UNKNOWN
import com.naver.sorieditor.model.SoriEffect.Type.VOLUME
import sori.timeline.ActionScope

/**
 * An edit action that moves a segment of a track to a new start time.
 *
 * Other segments of the track that the moved range overlaps are split,
 * trimmed or removed, and the effects on them are adjusted or removed
 * accordingly. The action is cancelled if the segment already starts at
 * the new time or cannot be moved.
 *
 * @param trackIndex Index of the affected track.
 * @param segmentIndex Index of the segment being moved.
 * @param newStart The target start time for the moved segment.
 */
internal class MergeSegmentsAction(
    private val trackIndex: Int,
    private val segmentIndex: Int,
    private val newStart: Double
) : (ActionScope) -> Unit {

    /**
     * All edits go through the scope's editor calls. Nothing is committed until the move at the
     * end succeeds, and every early exit calls `cancel()` instead.
     */
    private fun ActionScope.applyMergeActions() {
        val trackSegments = project.tracks[trackIndex].segments
        // The segment value is kept so that it can be found again by `indexOf` after other
        // segments shift. Its range is also compared with effect edges after the move.
        val segment = project.tracks[trackIndex].segments[segmentIndex]

        // Moving a segment to the start it already has changes nothing, so the action is cancelled
        // instead of committing an empty edit.
        if (segment.targetTimeRange.start == newStart) {
            cancel()
            return
        }

        // The length is kept. For example, a segment at 2.0–5.0 with newStart 7.0 gives newRange
        // 7.0–10.0.
        val newRange = segment.targetTimeRange.copy(
            start = newStart,
            end = newStart + segment.targetTimeRange.duration
        )

        for (target in trackSegments) {
            // The moving segment is found by its range, not by identity, so any other segment with
            // exactly the same range is skipped too.
            if (target.targetTimeRange == segment.targetTimeRange) {
                continue
            }

            // The number of pieces in `difference` picks the branch below: 0 when newRange fits
            // inside target, 1 for a one-sided overlap, and 2 when newRange reaches past both ends
            // of target.
            val sets = newRange.makeSet(target.targetTimeRange)
            // The index is looked up on every pass, because removals and splits in earlier passes
            // shift positions in the segment list.
            val targetIndex = project.tracks[trackIndex].segments.indexOf(target)

            when (sets.difference.size) {
                0 -> {
                    // newRange lies within target: cut the covered piece
                    // out of target.
                    val replacementRange =
                        if (sets.symmetricDifference.size == 2) {
                            // target remains on both sides of newRange.
                            val firstFinalEnd = sets.symmetricDifference[0].end
                            // For example, with target 0–10 and newRange 3–6,
                            // `symmetricDifference` is [0–3, 6–10], so target is split at 3 and
                            // then at 6.
                            val lastFinalCut = sets.symmetricDifference[1].start
                            splitSegmentAt(trackIndex, firstFinalEnd)
                            splitSegmentAt(trackIndex, lastFinalCut)
                            // The cast needs the second split to be the latest recorded action.
                            // Its first index is taken as the middle piece (3–6 in the example),
                            // and that piece's range becomes replacementRange.
                            val action = actionHistory.last() as SoriProjectEditor.Action.SplitSegment
                            removeSegment(
                                trackIndex, action.splitSegmentIndices.first()
                            ).targetTimeRange
                        } else if (newRange.start == target.targetTimeRange.start) {
                            // newRange and target start together — split
                            // target at newRange.end and remove the
                            // leading piece.
                            splitSegmentAt(trackIndex, newRange.end)
                            // For example, with target 0–10 and newRange 0–4, the split at 4 gives
                            // 0–4 at index 0, and that piece is removed.
                            val action = actionHistory.last() as SoriProjectEditor.Action.SplitSegment
                            removeSegment(
                                trackIndex, action.splitSegmentIndices[0]
                            ).targetTimeRange
                        } else {
                            // newRange and target end together — split
                            // target at newRange.start and remove the
                            // trailing piece.
                            splitSegmentAt(trackIndex, newRange.start)
                            // For example, with target 0–10 and newRange 6–10, the split at 6
                            // gives 6–10 at index 1, and that piece is removed.
                            val action = actionHistory.last() as SoriProjectEditor.Action.SplitSegment
                            removeSegment(
                                trackIndex, action.splitSegmentIndices[1]
                            ).targetTimeRange
                        }

                    // Fit the effects to the remaining pieces. Iterate
                    // downward to avoid index shifts from removal.
                    val effects = project.tracks[trackIndex].effects
                    // Every effect on the track is checked here, not only those on target. This
                    // loop does not skip effects with a later start.
                    for (i in effects.lastIndex downTo 0) {
                        val effect = effects[i]
                        when (effect.type) {
                            UNKNOWN -> {
                                // Effects of UNKNOWN type are dropped wherever they are on the
                                // track.
                                removeEffect(trackIndex, i)
                            }

                            FADE_IN -> {
                                // A fade-in starting with the left piece
                                // is shortened to end with it.
                                val start =
                                    sets.symmetricDifference[0].start ==
                                            effect.targetTimeRange.start
                                // endCrossed is negative when the fade runs past the left piece.
                                // With left piece 0–3 and fade 0–5 it is -2, which pulls the
                                // fade's end back to 3.
                                val endCrossed =
                                    (sets.symmetricDifference[0].end -
                                            effect.targetTimeRange.end)
                                if (start && endCrossed < 0) {
                                    adjustEffectRange(
                                        trackIndex,
                                        i,
                                        0.0,
                                        endCrossed
                                    )
                                }
                            }

                            FADE_OUT -> {
                                // A fade-out ending with the right piece
                                // is shortened to start with it.
                                val end =
                                    sets.symmetricDifference.last().end ==
                                            effect.targetTimeRange.end
                                // With right piece 6–10 and fade-out 4–10, startCrossed is 2,
                                // which moves the fade's start up to 6.
                                val startCrossed =
                                    sets.symmetricDifference.last().start -
                                            effect.targetTimeRange.start
                                if (end && startCrossed > 0) {
                                    adjustEffectRange(
                                        trackIndex,
                                        i,
                                        startCrossed,
                                        0.0
                                    )
                                }
                            }

                            VOLUME -> {
                                // A volume effect over the removed piece is
                                // ended with the left piece and copied to
                                // start with the right piece.
                                if (replacementRange.makeSet(
                                        effect.targetTimeRange
                                    ).intersection != null) {
                                    // For example, a volume effect at 1–8 gets endCrossed 3 − 8 =
                                    // −5 and becomes 1–3.
                                    val endCrossed =
                                        replacementRange.start -
                                                effect.targetTimeRange.end
                                    if (effect.targetTimeRange.start < replacementRange.start) {
                                        adjustEffectRange(
                                            trackIndex,
                                            i,
                                            0.0,
                                            endCrossed
                                        )

                                        // Because 8 is past 6, a copy is added whose start is set
                                        // to replacementRange.end (6) and whose end is taken from
                                        // `effect`, giving 6–8.
                                        if (effect.targetTimeRange.end > replacementRange.end) {
                                            addEffect(
                                                trackIndex,
                                                effect.copy(
                                                    targetTimeRange = effect
                                                        .targetTimeRange.copy(
                                                            start = replacementRange.end
                                                        )
                                                )
                                            )
                                        }
                                    } else if (effect.targetTimeRange.end > replacementRange.end) {
                                        // An effect starting inside the removed piece, such as 4–9
                                        // against 3–6, has its start moved by 6 − 4 = 2, giving
                                        // 6–9.
                                        adjustEffectRange(
                                            trackIndex,
                                            i,
                                            replacementRange.end - effect.targetTimeRange.start,
                                            0.0
                                        )
                                    } else {
                                        // What remains is an effect that lies wholly within the
                                        // removed piece, such as 4–5, so it is dropped.
                                        removeEffect(trackIndex, i)
                                    }
                                }
                            }

                            else -> {
                            }
                        }
                    }
                }

                1 -> {
                    // The branch only edits target when two leftover pieces exist and the ranges
                    // really intersect. Otherwise this target is left as it is.
                    val overlappingRange = sets.intersection
                    // newRange overlaps one side of target: trim target
                    // to the part outside newRange and refit the effects
                    // that overlapped the old target.
                    if (sets.symmetricDifference.size == 2 &&
                        overlappingRange != null) {
                        // diff is the part of target outside newRange. For example, with target
                        // 0–10 and newRange 7–12 the overlap 7–10 does not start at target's
                        // start, so diff is the earlier piece, 0–7.
                        val diff = if (overlappingRange.start ==
                            target.targetTimeRange.start) {
                            sets.symmetricDifference[1]
                        } else {
                            sets.symmetricDifference[0]
                        }

                        // The deltas are measured from target's current edges. In the example they
                        // are 0 for the start and 7 − 10 = −3 for the end.
                        adjustSegmentRange(
                            trackIndex,
                            targetIndex,
                            diff.start - target.targetTimeRange.start,
                            diff.end - target.targetTimeRange.end,
                            true
                        )
                        // The cast needs the adjust call just above to be the latest action. It
                        // supplies the segment ranges from before and after the trim.
                        val action = actionHistory.last() as SoriProjectEditor.Action.AdjustSegmentRange
                        val oldSegment = action.oldSegment
                        val newSegment = action.newSegment

                        val effects = project.tracks[trackIndex].effects
                        for (i in effects.lastIndex downTo 0) {
                            val effect = effects[i]
                            // Only effects that touched target's range before the trim are
                            // refitted.
                            val intersection = effect.targetTimeRange
                                .makeSet(oldSegment.targetTimeRange).intersection
                            if (intersection != null) {
                                val node = newSegment.targetTimeRange.start
                                val nodeEnd = newSegment.targetTimeRange.end
                                val nodeNow = effect.targetTimeRange.start
                                val nodeNowEnd = effect.targetTimeRange.end
                                when (effect.type) {
                                    UNKNOWN -> {
                                        removeEffect(trackIndex, i)
                                    }

                                    FADE_IN -> {
                                        // Keep the fade-in at the start of
                                        // the segment if the start did not
                                        // change; otherwise remove it.
                                        if (node ==
                                            oldSegment.targetTimeRange.start) {
                                            val start = diff.start
                                            val end = (start
                                                    + effect.targetTimeRange.duration)
                                                .coerceAtMost(nodeEnd)
                                            val startCorrection =
                                                start - nodeNow
                                            val endCorrection = end - nodeNowEnd
                                            adjustEffectRange(
                                                trackIndex,
                                                i,
                                                startCorrection,
                                                endCorrection
                                            )
                                        } else {
                                            removeEffect(trackIndex, i)
                                        }
                                    }

                                    FADE_OUT -> {
                                        // Keep the fade-out at the end of
                                        // the segment if the end did not
                                        // change; otherwise remove it.
                                        if (nodeEnd ==
                                            oldSegment.targetTimeRange.end) {
                                            val end = diff.end
                                            val start = (diff.end
                                                    - effect.targetTimeRange.duration)
                                                .coerceAtLeast(node)
                                            val startCorrection =
                                                start - nodeNow
                                            val endCorrection = end - nodeNowEnd
                                            adjustEffectRange(
                                                trackIndex,
                                                i,
                                                startCorrection,
                                                endCorrection
                                            )
                                        } else {
                                            removeEffect(trackIndex, i)
                                        }
                                    }

                                    VOLUME -> {
                                        // Fit volume effects to the updated
                                        // segment range.
                                        val startCorrection =
                                            node - nodeNow
                                        val endCorrection = nodeEnd - nodeNowEnd
                                        adjustEffectRange(
                                            trackIndex,
                                            i,
                                            startCorrection,
                                            endCorrection
                                        )
                                    }

                                    else -> {
                                    }
                                }
                            }
                        }
                    }
                }

                2 -> {
                    // newRange covers target entirely: remove target and
                    // the effects overlapping it.
                    val removedRange =
                        removeSegment(trackIndex, targetIndex).targetTimeRange
                    val effects = project.tracks[trackIndex].effects
                    for (i in effects.lastIndex downTo 0) {
                        // Any effect that touches the removed range is dropped, whatever its type.
                        if (effects[i].targetTimeRange.makeSet(
                                removedRange
                            ).intersection != null) {
                            removeEffect(trackIndex, i)
                        }
                    }
                }
            }
        }

        // The segment is looked up by value again, because the edits above may have changed its
        // index.
        val index = project.tracks[trackIndex].segments.indexOf(segment)
        val moved = moveSegment(trackIndex, index, newStart)
        // If the move is refused, the action is cancelled before `commit()` is reached.
        if (moved.not()) {
            cancel()
            return
        }

        // Effects that sat on the segment's old edges are moved along with it.
        val effects = project.tracks[trackIndex].effects
        for (i in effects.lastIndex downTo 0) {
            val effect = effects[i]
            when (effect.type) {
                UNKNOWN -> {
                    removeEffect(trackIndex, i)
                }

                FADE_IN, VOLUME -> {
                    // The segment's range is compared as it was read at the start. For example,
                    // with old range 2–5 moved to start 7, a fade-in or volume effect starting at
                    // 2 is moved to start at 7.
                    if (segment.targetTimeRange.start ==
                        effect.targetTimeRange.start) {
                        moveEffect(trackIndex, i, newRange.start)
                    }
                }

                FADE_OUT -> {
                    if (segment.targetTimeRange.end ==
                        effect.targetTimeRange.end) {
                        // A fade-out that ended at the old end 5, with duration 1, is moved to
                        // start at 10 − 1 = 9, so it again ends with the segment.
                        moveEffect(
                            trackIndex,
                            i,
                            newRange.end - effect.targetTimeRange.duration
                        )
                    }
                }

                else -> {
                }
            }
        }

        // Reached only when the move succeeded.
        commit()
    }

    /**
     * This is the entry point that lets the class be passed wherever an `(ActionScope) -> Unit` is
     * expected.
     */
    override fun invoke(scope: ActionScope) {
        scope.applyMergeActions()
    }
}
