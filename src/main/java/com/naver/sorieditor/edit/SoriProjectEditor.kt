/*
 * Declares the editing contract for a project made of tracks, segments and effects, along with the
 * records that describe each edit. Every edit is an Action subclass that holds the data needed to
 * describe the change, usually both the old and the new value, or the item that was inserted or
 * removed. The editor exposes the current project and a history typed over Action and SoriProject.
 * Multi-step edits run inside merge, so the actions recorded in actionHistory form one tagged
 * history entry.
 */
package com.naver.sorieditor.edit

import androidx.annotation.IntRange
import androidx.annotation.Keep
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTrack
import editor.history.UndoableHistory
import sori.timeline.ActionScope

interface SoriProjectEditor {

    @Keep
    data class IndexPair(
        @IntRange(from = UNSET.toLong())
        val oldIndex: Int = UNSET,
        @IntRange(from = UNSET.toLong())
        val newIndex: Int = UNSET
    ) : Comparable<IndexPair> {

        /**
         * The three flags are mutually exclusive. IndexPair() with both fields UNSET sets none of
         * them.
         */
        val isInsertAction: Boolean
            get() = oldIndex == UNSET && newIndex != UNSET

        val isMoveAction: Boolean
            get() = oldIndex != UNSET && newIndex != UNSET

        val isRemoveAction: Boolean
            get() = oldIndex != UNSET && newIndex == UNSET

        /**
         * Orders by oldIndex first and then by newIndex. For example, (1,3) against (1,5) gives
         * 1-1=0, then 3-5=-2, so (1,3) sorts first. Any pair with oldIndex UNSET sorts before
         * every pair that has a real old index.
         */
        override fun compareTo(other: IndexPair): Int {
            val v = oldIndex - other.oldIndex
            return if (v == 0) newIndex - other.newIndex else v
        }

        companion object {
            const val UNSET = -1
        }
    }

    @Keep
    sealed class Action {

        /**
         * Singleton for "no edit". Like UpdateTitle and ShrinkDuration, it keeps the base
         * trackIndex of -1.
         */
        @Keep
        object None : Action()

        @Keep
        data class UpdateTitle(
            val oldTitle: String,
            val newTitle: String
        ) : Action()

        @Keep
        data class ShrinkDuration(
            val oldDuration: Double,
            val newDuration: Double
        ) : Action()

        /**
         * Stores the track itself along with its index, so the entry can be matched against the
         * project's track list.
         */
        @Keep
        data class AppendEmptyTrack(
            open override val trackIndex: Int,
            val track: SoriTrack
        ) : Action()

        @Keep
        data class RemoveTrack(
            open override val trackIndex: Int,
            val track: SoriTrack
        ) : Action()

        /**
         * changedIndexPairs lists the old-to-new positions of other segments whose index shifted
         * because of the insertion.
         */
        @Keep
        data class InsertSegment(
            open override val trackIndex: Int,
            val segmentIndex: Int,
            val segment: SoriSegment,
            val changedIndexPairs: List<IndexPair>
        ) : Action()

        @Keep
        data class RemoveSegment(
            open override val trackIndex: Int,
            val segmentIndex: Int,
            val segment: SoriSegment,
            val changedIndexPairs: List<IndexPair>
        ) : Action()

        /**
         * Keeps the original segment next to the pieces it became and the indices those pieces
         * occupy.
         */
        @Keep
        data class SplitSegment(
            open override val trackIndex: Int,
            val segmentIndex: Int,
            val segment: SoriSegment,
            val splitSegments: List<SoriSegment>,
            val splitSegmentIndices: List<Int>
        ) : Action()

        /**
         * Stores the segment and its index both before and after the move. changedIndexPairs
         * covers the neighbours that were reindexed.
         */
        @Keep
        data class MoveSegment(
            open override val trackIndex: Int,
            val oldSegmentIndex: Int,
            val newSegmentIndex: Int,
            val oldSegment: SoriSegment,
            val newSegment: SoriSegment,
            val changedIndexPairs: List<IndexPair>
        ) : Action()

        /**
         * changedSegmentIndices names the other segments touched by the range change, by index
         * only.
         */
        @Keep
        data class AdjustSegmentRange(
            open override val trackIndex: Int,
            val segmentIndex: Int,
            val oldSegment: SoriSegment,
            val newSegment: SoriSegment,
            val changedSegmentIndices: List<Int>
        ) : Action()

        @Keep
        data class AddEffect(
            open override val trackIndex: Int,
            val effectIndex: Int,
            val effect: SoriEffect
        ) : Action()

        @Keep
        data class RemoveEffect(
            open override val trackIndex: Int,
            val effectIndex: Int,
            val effect: SoriEffect
        ) : Action()

        @Keep
        data class ModifyEffect(
            open override val trackIndex: Int,
            val effectIndex: Int,
            val oldEffect: SoriEffect,
            val newEffect: SoriEffect
        ) : Action()

        /**
         * Unlike SplitSegment, it groups one Info per split effect, so a single action can cover
         * several effects on the same track.
         */
        @Keep
        data class SplitEffect(
            open override val trackIndex: Int,
            val infoList: List<Info>
        ) : Action() {

            @Keep
            data class Info(
                val effectIndex: Int,
                val effect: SoriEffect,
                val splitEffects: List<SoriEffect>,
                val splitEffectIndices: List<Int>
            )
        }

        @Keep
        data class MoveEffect(
            open override val trackIndex: Int,
            val effectIndex: Int,
            val oldEffect: SoriEffect,
            val newEffect: SoriEffect
        ) : Action()

        @Keep
        data class AdjustEffectRange(
            open override val trackIndex: Int,
            val effectIndex: Int,
            val oldEffect: SoriEffect,
            val newEffect: SoriEffect
        ) : Action()

        /**
         * Subclasses built with a trackIndex override this default. The rest report -1, the same
         * value as IndexPair.UNSET.
         */
        open val trackIndex: Int = -1
    }

    /** The current project: inside a merge, the result of the actions recorded so far. */
    val project: SoriProject

    val history: UndoableHistory<Action, SoriProject>

    /** The actions recorded by the running merge. */
    val actionHistory: List<Action>

    /** Runs [block] and records what it does as one history entry tagged [tag]. */
    fun merge(tag: String, block: ActionScope.() -> Unit)

    fun splitSegmentAt(trackIndex: Int, baseTimeSec: Double): Boolean

    /** Splits the effects of the track at [baseTimeSec]. */
    fun deleteSegmentAt(trackIndex: Int, baseTimeSec: Double): Boolean

    /** Shrinks the project's duration to the end of its last segment. */
    fun canUndo(): Boolean

    fun moveSegment(
        trackIndex: Int,
        segmentIndex: Int,
        targetStartTimeSec: Double
    ): Boolean

    fun adjustSegmentRange(
        trackIndex: Int,
        segmentIndex: Int,
        startOffsetSec: Double,
        endOffsetSec: Double,
        adjustSourceRange: Boolean
    ): Boolean

    fun insertSegment(trackIndex: Int, segment: SoriSegment)

    /**
     * Returns the segment that was taken out. insertSegment returns nothing.
     */
    fun removeSegment(trackIndex: Int, segmentIndex: Int): SoriSegment

    fun addEffect(trackIndex: Int, effect: SoriEffect)

    fun removeEffect(trackIndex: Int, effectIndex: Int): SoriEffect

    /**
     * Takes its changes as a string map of extras and returns a SoriEffect.
     */
    fun modifyEffect(trackIndex: Int, effectIndex: Int, extras: Map<String, String>): SoriEffect

    fun moveEffect(
        trackIndex: Int,
        effectIndex: Int,
        targetStartTimeSec: Double
    )

    fun adjustEffectRange(
        trackIndex: Int,
        effectIndex: Int,
        startOffsetSec: Double,
        endOffsetSec: Double
    ): Boolean
}
