/*
 * Applies timeline edits to an immutable SoriProject by building copied track, segment and effect
 * lists and handing the new project plus an Action that describes the edit to recordChange.
 * Outside a merge, recordChange pushes each edit straight into the UndoRedoHistory store as its
 * own entry. Inside merge, edits collect in pendingProject and pendingActions and are pushed once,
 * under the merge tag, when the block finishes. The project getter returns the pending state
 * during a merge, so later edits in the same block build on earlier ones. Segment inserts and
 * moves share insertWithOverlapResolution, which pushes overlapping segments later, and
 * packSegments, which closes gaps on tracks whose allowEmptySpace is false; both report changed
 * indices that go into the recorded Action.
 */
package sori.timeline

import com.naver.sorieditor.edit.SoriProjectEditor
import com.naver.sorieditor.edit.SoriProjectEditor.Action
import com.naver.sorieditor.edit.SoriProjectEditor.IndexPair
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import editor.history.UndoRedoHistory
import editor.history.UndoableHistory
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicReference

/** 분할 및 범위 조절 시 허용하는 최소 길이(초). */
private const val MIN_SEGMENT_DURATION_SEC = 0.01

/**
 * The constructor is private, so instances come only from Factory.create. All edit methods share
 * one history store and one set of merge fields, and merge refuses to start while mergeTag is
 * already set.
 */
internal class TimelineProjectEditor private constructor(
    initialProject: SoriProject,
) : SoriProjectEditor {

    companion object Factory {

        @JvmStatic
        fun create(
            initialProject: SoriProject,
        ): TimelineProjectEditor {
            return TimelineProjectEditor(initialProject = initialProject)
        }
    }

    /**
     * A merge block receives this scope. It forwards every SoriProjectEditor call to this editor,
     * so edits made inside the block reach recordChange while mergeTag is set and read the pending
     * project.
     */
    private val scope: ActionScope = MergeScope(editor = this)

    /** NOTE: merge 블럭 실행 동안 실행된 액션들은 모은 후 마지막에 store 에 저장한다. */
    private var pendingProject: SoriProject? = null
    /**
     * The committed state: store.current().data is the project whenever no merge is running. It
     * starts from the project passed to create.
     */
    private val store = UndoRedoHistory(initialProject = initialProject)
    /**
     * Actions recorded during the running merge, in call order. The list is cleared in merge's
     * finally block and by MergeScope.reset, so it is empty outside a merge.
     */
    private val pendingActions: MutableList<Action> = ArrayList()
    /**
     * Non-null only while merge runs. compareAndSet on it admits one merge at a time, and project
     * and recordChange read it to decide between the store and the pending fields.
     */
    private val mergeTag = AtomicReference<String?>(null)

    /**
     * Inside a merge, this falls back to the store when no edit has happened yet in the block, or
     * after reset has cleared pendingProject.
     */
    override val project: SoriProject get() {
        return if (mergeTag.get() == null) {
            store.current().data
        } else {
            pendingProject
                ?: store.current().data
        }
    }

    /**
     * Exposes the store only through the UndoableHistory interface.
     */
    override val history: UndoableHistory<Action, SoriProject>
        get() = store

    /**
     * Returns the live mutable list rather than a copy, so a caller holding it sees actions appear
     * and vanish as a merge proceeds.
     */
    override val actionHistory: List<Action>
        get() = pendingActions

    /**
     * Runs block so that all of its edits become one history entry tagged with tag. A blank tag
     * throws IllegalArgumentException before any state is touched.
     */
    override fun merge(tag: String, block: ActionScope.() -> Unit) {
        if (tag.isBlank()) {
            throw IllegalArgumentException("The 'tag' is empty or blank.")
        }

        // Fails when mergeTag is already set, whether by another thread or by a merge nested
        // inside this block on the same thread.
        if (mergeTag.compareAndSet(null, tag)) {
            try {
                // While the block runs, each edit replaces pendingProject and appends to
                // pendingActions instead of pushing to the store.
                block(scope)

                // A block that makes no edits, or that calls reset after its last edit, leaves
                // this null, and nothing is pushed.
                val mergedProject = pendingProject

                if (mergedProject != null) {
                    // The actions are copied with toList because the finally block clears
                    // pendingActions right after the push.
                    store.push(project = mergedProject, actions = pendingActions
                        .toList(), tag = tag)
                }
            } finally {
                // This runs even when the block throws. In that case the pending edits are
                // dropped, nothing is pushed, and the store keeps its state from before the merge.
                // mergeTag is reset last so that a new merge can start.
                pendingActions.clear()
                pendingProject = null
                mergeTag.set(null)
            }
        } else {
            // error throws IllegalStateException. The message carries both tags and the current
            // thread name.
            error(
                "Merge in progress in another thread."
                    + " pendingTag: " + mergeTag.get()
                    + ", currentTag: " + tag
                    + ", currentThread: " + Thread.currentThread().name
            )
        }
    }

    /**
     * Adds only reset on top of the editor's own members; every other call is delegated to the
     * editor.
     */
    private class MergeScope(
        private val editor: TimelineProjectEditor,
    ) : ActionScope, SoriProjectEditor by editor {

        /**
         * Drops the edits made so far in the block. mergeTag stays set, so later edits in the same
         * block still collect and are pushed when the block ends.
         */
        override fun reset() {
            editor.pendingActions.clear()
            editor.pendingProject = null
        }
    }

    /**
     * Every recorded edit passes through here. Outside a merge, each call becomes one history
     * entry with a single action. Inside a merge, the newest project replaces the pending one; it
     * already includes earlier edits because edit methods read project. The action is then
     * appended.
     */
    fun recordChange(newProject: SoriProject, action: Action) {
        if (mergeTag.get() == null) {
            store.push(project = newProject, actions = listOf(action))
        } else {
            pendingProject = newProject
            pendingActions += action
        }
    }

    /**
     * Splits the first segment, in list order, whose target range contains baseTimeSec at least
     * MIN_SEGMENT_DURATION_SEC from both ends. For example, target 2.0..5.0 with source 10.0..13.0
     * split at 3.0 gives left target 2.0..3.0 with source 10.0..11.0, and right target 3.0..5.0
     * with source 11.0..13.0. A time in a gap or within 0.01 s of an edge returns false and
     * records nothing.
     */
    override fun splitSegmentAt(trackIndex: Int, baseTimeSec: Double): Boolean {
        val currentState = this.project
        checkTrackIndex(project = currentState, index = trackIndex)

        val newTracks = currentState.tracks
            .toMutableList()
        val currentTrack = newTracks[trackIndex]
        val insertTimeSec = baseTimeSec
        val baseSegment = currentTrack.segments.firstOrNull { candidate ->
            insertTimeSec >= (candidate.targetTimeRange.start + MIN_SEGMENT_DURATION_SEC)
                && insertTimeSec <= (candidate.targetTimeRange.end - MIN_SEGMENT_DURATION_SEC)
        } ?: return false

        val segmentIndex = currentTrack.segments.indexOf(element = baseSegment)
        val newSegments = currentTrack.segments
            .toMutableList()
        val removedSegment = newSegments.removeAt(index = segmentIndex)
        // The left source end is offset from the source start by the same amount the split point
        // is offset from the target start, so the left part's source and target lengths are equal.
        val leftSegment = removedSegment.copy(
            sourceTimeRange = SoriTimeRange(
                removedSegment.sourceTimeRange.start,
                (removedSegment.sourceTimeRange.start + (insertTimeSec - removedSegment.targetTimeRange.start))
            ),
            targetTimeRange = SoriTimeRange(removedSegment.targetTimeRange.start, insertTimeSec),
        )
        // The right part starts exactly where the left part ends in both ranges, so together the
        // halves cover the removed segment's ranges with no gap. The project duration is left
        // unchanged.
        val rightSegment = removedSegment.copy(
            sourceTimeRange = SoriTimeRange(
                leftSegment.sourceTimeRange.end,
                removedSegment.sourceTimeRange.end,
            ),
            targetTimeRange = SoriTimeRange(
                leftSegment.targetTimeRange.end,
                removedSegment.targetTimeRange.end,
            ),
        )
        val splitSegments = listOf(leftSegment, rightSegment)

        // insert left & right segments
        newSegments.addAll(
            index = segmentIndex,
            elements = splitSegments,
        )
        newTracks[trackIndex] = currentTrack.copy(segments = newSegments)

        val newState = currentState.copy(tracks = newTracks)
        recordChange(
            newProject = newState,
            action = Action.SplitSegment(
                trackIndex = trackIndex,
                segmentIndex = segmentIndex,
                segment = removedSegment,
                splitSegments = splitSegments,
                splitSegmentIndices = listOf(segmentIndex, segmentIndex + 1),
            )
        )

        return true
    }

    /**
     * Works on effects only: every effect in the track whose target range contains baseTimeSec at
     * least 0.01 s from both ends is split at that time, and segments are left untouched. Returns
     * false with nothing recorded when no effect qualifies.
     */
    override fun deleteSegmentAt(trackIndex: Int, baseTimeSec: Double): Boolean {
        val currentState = this.project
        checkTrackIndex(project = currentState, index = trackIndex)

        val newTracks = currentState.tracks
            .toMutableList()
        val currentTrack = newTracks[trackIndex]
        val insertTimeSec = baseTimeSec
        val filteredList = currentTrack.effects.filter { candidate ->
            val range = candidate.targetTimeRange
            insertTimeSec >= (range.start + MIN_SEGMENT_DURATION_SEC)
                && insertTimeSec <= (range.end - MIN_SEGMENT_DURATION_SEC)
        }

        if (filteredList.isEmpty()) {
            return false
        }

        val newEffects = currentTrack.effects.toMutableList()
        // Effects are handled in their original order, and each split grows newEffects by one.
        // Later lookups therefore find positions that already include earlier splits. For example,
        // with [A 0..4, B 1..6] split at 2.0, A becomes indices 0 and 1, and B, now at index 2,
        // becomes indices 2 and 3.
        val splitEffects = filteredList.map { baseEffect ->
            val effectIndex = newEffects.indexOf(element = baseEffect)
            val removedEffect = newEffects.removeAt(index = effectIndex)
            // Effects carry only a target range here, so only that range is cut at insertTimeSec.
            val leftEffect = removedEffect.copy(
                targetTimeRange = SoriTimeRange(removedEffect.targetTimeRange.start, insertTimeSec),
            )
            val rightEffect = removedEffect.copy(
                targetTimeRange = SoriTimeRange(
                    leftEffect.targetTimeRange.end,
                    removedEffect.targetTimeRange.end,
                ),
            )
            val splitResult = listOf(leftEffect, rightEffect)
            // insert left & right effects
            newEffects.addAll(
                index = effectIndex,
                elements = splitResult,
            )

            // effectIndex is the position in the unsplit list, while splitEffectIndices are
            // positions in the list after the earlier splits. In the example above, B has
            // effectIndex 1 and split indices [2, 3].
            Action.SplitEffect.Info(
                effectIndex = currentTrack.effects.indexOf(baseEffect),
                effect = baseEffect,
                splitEffects = splitResult,
                splitEffectIndices = listOf(effectIndex, effectIndex + 1),
            )
        }

        newTracks[trackIndex] = currentTrack.copy(effects = newEffects)

        val newState = currentState.copy(tracks = newTracks)
        // All splits made in one call are recorded as a single SplitEffect action holding one Info
        // per effect.
        recordChange(
            newProject = newState,
            action = Action.SplitEffect(
                trackIndex = trackIndex,
                infoList = splitEffects,
            )
        )

        return true
    }

    /**
     * Recomputes the duration as the largest end among the last segment (in list order) of each
     * track, with 0.0 for a track that has no segments. If the result differs from the stored
     * duration, it records ShrinkDuration and returns true. For example, last ends of 8.0 and 5.5
     * with a stored duration of 10.0 give newDuration 8.0. With no tracks at all, maxOf throws
     * NoSuchElementException.
     */
    override fun canUndo(): Boolean {
        val currentState = this.project
        // max(track.getEnd)
        val newDuration = currentState.tracks
            .maxOf { track ->
                track.segments.lastOrNull()?.targetTimeRange?.end ?: 0.0
            }

        // This is an exact Double comparison, so any difference at all counts as a change.
        if (currentState.duration == newDuration) {
            return false
        } else {
            val newState = currentState.copy(duration = newDuration)
            recordChange(
                newProject = newState,
                action = Action.ShrinkDuration(
                    oldDuration = currentState.duration,
                    newDuration = newDuration,
                )
            )
            return true
        }
    }

    /**
     * Moves the segment at segmentIndex, counted in start-time order, so that it starts at
     * targetStartTimeSec while keeping its length. Overlaps are pushed later by
     * insertWithOverlapResolution, and gapless tracks are then packed. Returns false with nothing
     * recorded when the start would not change, or when a gapless track would end up as it was.
     */
    override fun moveSegment(trackIndex: Int, segmentIndex: Int, targetStartTimeSec: Double): Boolean {
        val currentState = this.project

        checkTrackIndex(project = currentState, index = trackIndex)

        val newTracks = currentState.tracks
            .toMutableList()
        val currentTrack = newTracks[trackIndex]
        val newSegments = currentTrack.segments
            .toMutableList()

        // target range 에 따라서 오름차순 정렬한다.
        newSegments.sortBy { segment -> segment.targetTimeRange.start }

        if (newSegments[segmentIndex].targetTimeRange.start == targetStartTimeSec) {
            // 이동 안하는 경우
            return false
        }

        // These three cases apply only to tracks with no empty space, where packing runs after
        // insertion.
        if (currentTrack.allowEmptySpace.not()) {
            val origin = newSegments[segmentIndex]
            val prevSegment = if (segmentIndex >= 1) {
                newSegments[segmentIndex - 1]
            } else {
                null
            }

            val nextSegment = if (newSegments.lastIndex > segmentIndex) {
                newSegments[segmentIndex + 1]
            } else {
                null
            }

            if (prevSegment != null) {
                // For example, with prev 0.0..2.0, origin 2.0..5.0 and target 1.0, the moved
                // segment overlaps prev, which starts earlier. Insertion would snap it back to
                // prev's end, 2.0, which is its current start.
                if (prevSegment.targetTimeRange.end == origin.targetTimeRange.start
                    && prevSegment.targetTimeRange.start < targetStartTimeSec
                    && targetStartTimeSec <= origin.targetTimeRange.start
                ) {
                    // 바로 앞 세그먼트와 붙어 있고, 이동할 위치가 앞 세그먼트의 시작과 현재 시작 사이인 경우
                    return false
                }

                // Moving the last segment later leaves a gap after prev, and packSegments would
                // pull the segment straight back to prev's end.
                if (prevSegment.targetTimeRange.end == origin.targetTimeRange.start
                    && origin.targetTimeRange.start < targetStartTimeSec
                    && nextSegment == null
                ) {
                    // 바로 앞 세그먼트와 붙어 있는 마지막 세그먼트를 뒤로 옮기는 경우
                    return false
                }
            }

            if (nextSegment != null) {
                // For example, with origin 2.0..5.0, next 5.0..7.0 and target 3.0, insertion
                // pushes next to 6.0..8.0. Packing then returns both segments to their current
                // places.
                if (nextSegment.targetTimeRange.start == origin.targetTimeRange.end
                    && targetStartTimeSec < nextSegment.targetTimeRange.start
                    && origin.targetTimeRange.start <= targetStartTimeSec
                ) {
                    // 바로 다음 세그먼트와 붙어 있고, 이동할 위치가 현재 시작과 다음 세그먼트의 시작 사이인 경우
                    return false
                }
            }
        }

        val origin = newSegments.removeAt(index = segmentIndex)
        val target = origin.copy(
            targetTimeRange = SoriTimeRange(
                start = targetStartTimeSec,
                end = (origin.targetTimeRange.duration + targetStartTimeSec),
            ),
        )
        // The returned set is expected to hold one pair with isInsertAction for the moved segment;
        // if it does not, the !! on the next line throws NullPointerException.
        val insertedIndexPairs = insertWithOverlapResolution(
            segments = newSegments,
            element = target,
        )
        val insertPair = insertedIndexPairs.firstOrNull { pair -> pair.isInsertAction }!!
        val insertedIndex = insertPair.newIndex

        // 이동 작업을 액션으로 취급하기 위해서 기존 pair 중 삽입 pair 를 제거한다.
        insertedIndexPairs.remove(element = insertPair)
        // 이동 작업을 액션으로 취급하기 위해서 기존 pair 를 추가한다.
        insertedIndexPairs.add(element = IndexPair(
            oldIndex = segmentIndex,
            newIndex = insertedIndex,
        ))
        // 작업이 되기 전 삽입 위치가 기존 위치보다 뒤인 경우
        if (segmentIndex < insertedIndex) {
            // 기존 위치의 다음 index 부터 삽입된 위치 까지 index 를 하나씩 줄여준다.
            for (idx in (segmentIndex + 1)..insertedIndex) {
                // For example, moving from index 1 to index 3 adds pairs 2→1 and 3→2, next to the
                // move pair 1→3.
                insertedIndexPairs.add(element = IndexPair(oldIndex = idx, newIndex = idx - 1))
            }
        }
        if (segmentIndex > insertedIndex) {
            // 삽입된 위치부터 기존 위치 전까지 index 를 하나씩 늘려준다.
            for (idx in insertedIndex until segmentIndex) {
                // For example, moving from index 4 to index 1 adds pairs 1→2, 2→3 and 3→4.
                insertedIndexPairs.add(element = IndexPair(oldIndex = idx, newIndex = idx + 1))
            }
        }

        if (currentTrack.allowEmptySpace.not()) {
            // Indices that packing shifted but that no pair already reports as a new index get
            // identity pairs. This marks segments whose times changed while their position stayed
            // the same.
            val validIndices = packSegments(segments = newSegments)
            val invalidIndices = validIndices.filter { idx ->
                insertedIndexPairs.none { pair -> pair.newIndex == idx }
            }
            val invalidIndexPairs = invalidIndices.map { idx ->
                IndexPair(
                    oldIndex = idx,
                    newIndex = idx,
                )
            }

            insertedIndexPairs.addAll(invalidIndexPairs)
        }

        // 트랙의 마지막 세그먼트 끝이 더 길면 전체 duration 을 늘린다.
        val lastSegment = newSegments.last()
        // The duration only grows here; a move that ends earlier never shrinks it. The list is
        // non-empty because the moved segment was just inserted.
        val newDuration = if (lastSegment.targetTimeRange.end > currentState.duration) {
            lastSegment.targetTimeRange.end
        } else {
            currentState.duration
        }

        newTracks[trackIndex] = currentTrack.copy(segments = newSegments)

        val newState = currentState.copy(duration = newDuration, tracks = newTracks)
        // newSegment is read from the list after insertion and packing, so it carries the final
        // times, which may differ from target.
        recordChange(
            newProject = newState,
            action = Action.MoveSegment(
                trackIndex = trackIndex,
                oldSegmentIndex = segmentIndex,
                newSegmentIndex = insertedIndex,
                oldSegment = origin,
                newSegment = newSegments[insertedIndex],
                changedIndexPairs = insertedIndexPairs.toList(),
            )
        )

        return true
    }

    /**
     * Moves the segment's start and end by the two offsets, optionally moving its source range
     * too. segmentIndex is counted in the stored list order; unlike moveSegment, this method does
     * not sort. An out-of-range index throws from removeAt.
     */
    override fun adjustSegmentRange(
        trackIndex: Int,
        segmentIndex: Int,
        startOffsetSec: Double,
        endOffsetSec: Double,
        adjustSourceRange: Boolean,
    ): Boolean {
        val currentState = this.project

        checkTrackIndex(project = currentState, index = trackIndex)

        val newTracks = currentState.tracks
            .toMutableList()
        val currentTrack = newTracks[trackIndex]
        val newSegments = currentTrack.segments
            .toMutableList()
        // prevEnd is 0.0 for the first segment, so the first segment is never placed before 0.
        val prevSegment = newSegments.getOrNull(index = segmentIndex - 1)
        val prevEnd = prevSegment?.targetTimeRange?.end ?: 0.0

        val origin = newSegments.removeAt(index = segmentIndex)
        val originalSourceRange = origin.sourceTimeRange
        // The source range is clamped on its own. For example, source 1.0..4.0 with offsets -2.0
        // and +0.5 and a sourceDuration of 4.2 becomes 0.0..4.2. The target range is not clamped
        // the same way, so the two ranges can end up with different lengths.
        val adjustedSourceRange = if (adjustSourceRange) {
            val sourceStart = originalSourceRange.start + startOffsetSec
            val sourceEnd = originalSourceRange.end + endOffsetSec

            SoriTimeRange(
                start = sourceStart.coerceAtLeast(minimumValue = 0.0),
                end = sourceEnd.coerceAtMost(maximumValue = origin.sourceDuration),
            )
        } else {
            originalSourceRange
        }
        val originalTargetRange = origin.targetTimeRange
        val adjustedStart = originalTargetRange.start + startOffsetSec
        val adjustedEnd = originalTargetRange.end + endOffsetSec

        // The check uses the requested bounds. The later push keeps the length, so the result is
        // the same either way. For example, 2.0..3.0 with a start offset of +0.995 is 0.005 s long
        // and is rejected.
        if (adjustedEnd - adjustedStart < MIN_SEGMENT_DURATION_SEC) {
            // 최소값 10ms 미만으로 줄어들 경우, 이동 금지.
            return false
        }

        var newStartTimeSec = adjustedStart
        var newEndTimeSec = adjustedEnd
        // 이전 세그먼트의 끝보다 앞서면 그 차이만큼 뒤로 민다.
        val prevEndDelta = adjustedStart - prevEnd
        // For example, with prev ending at 3.0, origin 3.0..6.0 and a start offset of -1.0, the
        // requested range is 2.0..6.0. The delta is -1.0, giving 3.0..7.0: the requested length is
        // kept and the range is shifted past prev.
        if (prevEndDelta < 0) {
            newStartTimeSec -= prevEndDelta
            newEndTimeSec -= prevEndDelta
        }

        // 끝만 변경될수도 있고, 시작만 변경될수도 있다.
        val newSegment = origin.copy(
            sourceTimeRange = adjustedSourceRange,
            targetTimeRange = SoriTimeRange(
                start = newStartTimeSec,
                end = newEndTimeSec,
            ),
        )

        // XXX: segment 자체를 삭제후 넣어주는것으로 대체하되, 밀었던 segment 만 track 안에 타임라인 내부에서 이동한다.
        val insertedIndices = insertWithOverlapResolution(
            segments = newSegments,
            element = newSegment,
        )
            .asSequence()
            .map { pair -> pair.newIndex }
            .toSortedSet()

        // Indices moved by packing are merged into the same sorted set.
        if (currentTrack.allowEmptySpace.not()) {
            val validIndices = packSegments(segments = newSegments)
            val invalidIndices = validIndices.filter { idx ->
                insertedIndices.none { index -> index == idx }
            }

            insertedIndices.addAll(invalidIndices)
        }

        // 트랙의 마지막 세그먼트 끝이 더 길면 전체 duration 을 늘린다.
        val lastSegment = newSegments.last()
        val newDuration = if (lastSegment.targetTimeRange.end > currentState.duration) {
            lastSegment.targetTimeRange.end
        } else {
            currentState.duration
        }

        newTracks[trackIndex] = currentTrack.copy(segments = newSegments)

        val newState = currentState.copy(duration = newDuration, tracks = newTracks)
        // newSegment is whatever sits at segmentIndex after insertion and packing, with its final
        // times.
        recordChange(
            newProject = newState,
            action = Action.AdjustSegmentRange(
                trackIndex = trackIndex,
                segmentIndex = segmentIndex,
                oldSegment = origin,
                newSegment = newSegments[segmentIndex],
                changedSegmentIndices = insertedIndices.toList(),
            )
        )

        return true
    }

    /**
     * Inserts the segment into the track in start order, pushes overlapping segments later, packs
     * gapless tracks and grows the duration if needed. An edit is always recorded; no Boolean
     * result is returned.
     */
    override fun insertSegment(trackIndex: Int, segment: SoriSegment) {
        val currentState = this.project

        checkTrackIndex(project = currentState, index = trackIndex)

        val newTracks = currentState.tracks
            .toMutableList()
        val currentTrack = newTracks[trackIndex]
        val newSegments = currentTrack.segments
            .toMutableList()

        // target range 에 따라서 오름차순 정렬한다.
        newSegments.sortBy { sortTarget -> sortTarget.targetTimeRange.start }

        val insertedIndexPairs = insertWithOverlapResolution(
            segments = newSegments,
            element = segment,
        )
        // !! throws NullPointerException when the returned pairs contain no insert pair.
        val insertedIndex = insertedIndexPairs.firstOrNull { pair -> pair.isInsertAction }!!
            .newIndex

        if (currentTrack.allowEmptySpace.not()) {
            val validIndices = packSegments(segments = newSegments)
            // Segments that packing shifted but that were not already reported get identity pairs,
            // so the action lists every segment whose times changed.
            val filteredValidIndices = validIndices.filter { idx ->
                insertedIndexPairs.none { pair -> pair.newIndex == idx }
            }
            val additionalIndexPairs = filteredValidIndices.map { idx ->
                IndexPair(
                    oldIndex = idx,
                    newIndex = idx,
                )
            }

            insertedIndexPairs.addAll(additionalIndexPairs)
        }

        // 트랙의 마지막 세그먼트 끝이 더 길면 전체 duration 을 늘린다.
        val lastSegment = newSegments.last()
        val newDuration = if (lastSegment.targetTimeRange.end > currentState.duration) {
            lastSegment.targetTimeRange.end
        } else {
            currentState.duration
        }

        newTracks[trackIndex] = currentTrack.copy(segments = newSegments)

        val newState = currentState.copy(duration = newDuration, tracks = newTracks)
        // The recorded segment is read back from the list, so packing may have changed its times
        // compared with the argument.
        recordChange(
            newProject = newState,
            action = Action.InsertSegment(
                trackIndex = trackIndex,
                segmentIndex = insertedIndex,
                segment = newSegments[insertedIndex],
                changedIndexPairs = insertedIndexPairs.toList(),
            )
        )
    }

    /**
     * Removes the segment at segmentIndex, counted in list order, and returns it. On gapless
     * tracks, later segments are pulled back to close the hole. The duration is left unchanged
     * even when the removed segment was last.
     */
    override fun removeSegment(trackIndex: Int, segmentIndex: Int): SoriSegment {
        val currentState = this.project
        checkTrackIndex(project = currentState, index = trackIndex)

        val newTracks = currentState.tracks
            .toMutableList()
        val currentTrack = newTracks[trackIndex]
        val newSegments = currentTrack.segments
            .toMutableList()

        val removedSegment = newSegments.removeAt(index = segmentIndex)

        // A pair with only oldIndex marks the removed position.
        val insertedIndexPairs = sortedSetOf(IndexPair(oldIndex = segmentIndex))

        if (currentTrack.allowEmptySpace.not()) {
            val validIndices = packSegments(segments = newSegments)

            // packSegments reports indices in the shortened list, and the pair maps each one back
            // to its position before removal. For example, removing index 1 of [0..2, 2..5, 5..6]
            // moves 5..6 to 2..3 at index 1, which is recorded as 2→1.
            insertedIndexPairs += validIndices.map { idx ->
                // 삭제해놨기때문에, 삭제 뒤에 origin 을 뒤로 밀어 줘야한다.
                val newIdx = if (idx >= segmentIndex) {
                    idx + 1
                } else {
                    idx
                }

                IndexPair(
                    oldIndex = newIdx,
                    newIndex = idx,
                )
            }
        }

        newTracks[trackIndex] = currentTrack.copy(segments = newSegments)

        val newState = currentState.copy(tracks = newTracks)
        recordChange(
            newProject = newState,
            action = Action.RemoveSegment(
                trackIndex = trackIndex,
                segmentIndex = segmentIndex,
                segment = removedSegment,
                changedIndexPairs = insertedIndexPairs.toList(),
            )
        )
        return removedSegment
    }

    /**
     * Appends the effect unchanged at the end of the track's effects, with no range checks. The
     * recorded effectIndex is therefore the new list's lastIndex.
     */
    override fun addEffect(trackIndex: Int, effect: SoriEffect) {
        val currentState = this.project
        checkTrackIndex(project = currentState, index = trackIndex)

        val newTracks = currentState.tracks
            .toMutableList()
        val currentTrack = newTracks[trackIndex]
            .let {
                val newEffects = it.effects
                    .toMutableList()
                newEffects.add(element = effect)

                it.copy(effects = newEffects)
            }

        newTracks[trackIndex] = currentTrack

        val newState = currentState.copy(tracks = newTracks)
        recordChange(
            newProject = newState,
            action = Action.AddEffect(
                trackIndex = trackIndex,
                effectIndex = currentTrack.effects.lastIndex,
                effect = effect,
            )
        )
    }

    /**
     * Removes the effect at effectIndex and returns it; an out-of-range index throws from
     * removeAt. Timing and duration are not touched.
     */
    override fun removeEffect(trackIndex: Int, effectIndex: Int): SoriEffect {
        val currentState = this.project
        checkTrackIndex(project = currentState, index = trackIndex)

        val newTracks = currentState.tracks
            .toMutableList()
        val currentTrack = newTracks[trackIndex]
        val newEffects = currentTrack.effects
            .toMutableList()
        val removedEffect = newEffects.removeAt(index = effectIndex)

        newTracks[trackIndex] = currentTrack.copy(effects = newEffects)

        val newState = currentState.copy(tracks = newTracks)
        recordChange(
            newProject = newState,
            action = Action.RemoveEffect(
                trackIndex = trackIndex,
                effectIndex = effectIndex,
                effect = removedEffect,
            )
        )
        return removedEffect
    }

    /**
     * Replaces the effect's whole extras map rather than merging keys. Removing and re-adding at
     * effectIndex keeps the effect at the same position.
     */
    override fun modifyEffect(trackIndex: Int, effectIndex: Int, extras: Map<String, String>): SoriEffect {
        val currentState = this.project
        checkTrackIndex(project = currentState, index = trackIndex)

        val newTracks = currentState.tracks
            .toMutableList()
        val currentTrack = newTracks[trackIndex]
        val newEffects = currentTrack.effects
            .toMutableList()
        val target = newEffects.removeAt(index = effectIndex)

        val newEffect = target.copy(extras = extras)
        newEffects.add(index = effectIndex, element = newEffect)

        newTracks[trackIndex] = currentTrack.copy(effects = newEffects)

        val newState = currentState.copy(tracks = newTracks)
        recordChange(
            newProject = newState,
            action = Action.ModifyEffect(
                trackIndex = trackIndex,
                effectIndex = effectIndex,
                oldEffect = target,
                newEffect = newEffect,
            )
        )
        return newEffect
    }

    /**
     * Shifts an effect's start and end by the offsets. The start is clamped to 0 and the end to
     * the project duration. For example, 1.0..3.0 with offsets -1.5 and +10.0 and a duration of
     * 5.0 becomes 0.0..5.0. Returns false with nothing recorded when the clamped range is shorter
     * than 0.01 s.
     */
    override fun adjustEffectRange(
        trackIndex: Int,
        effectIndex: Int,
        startOffsetSec: Double,
        endOffsetSec: Double,
    ): Boolean {
        val editor = this
        val currProject = editor.project
        checkTrackIndex(project = currProject, index = trackIndex)

        val newTracks = currProject.tracks.toMutableList()
        val currTrack = newTracks[trackIndex]
        val currEffects = currTrack.effects.toMutableList()
        val baseEffect = currEffects.removeAt(index = effectIndex)
        val currRange = baseEffect.targetTimeRange

        // 시작 시간이 0 초보다 앞서면 0 초로 보정
        // 끝 시간이 프로젝트 duration 을 넘으면 프로젝트 duration 으로 보정
        val newStartTimeSec = currRange.start + startOffsetSec
        val coerceStartTimeSec = newStartTimeSec.coerceAtLeast(minimumValue = 0.0)
        val newEndTimeSec = currRange.end + endOffsetSec
        val coerceEndTimeSec = newEndTimeSec
            .coerceAtMost(maximumValue = currProject.duration)

        if (coerceEndTimeSec - coerceStartTimeSec < MIN_SEGMENT_DURATION_SEC) {
            return false
        }

        val newRange = SoriTimeRange(coerceStartTimeSec, coerceEndTimeSec)
        val toEffect = baseEffect.copy(targetTimeRange = newRange)

        // The effect goes back at its old index, so the effects list is not reordered by time.
        currEffects.add(index = effectIndex, element = toEffect)
        newTracks[trackIndex] = currTrack.copy(effects = currEffects)

        val newProject = currProject
            .copy(tracks = newTracks)

        recordChange(
            newProject = newProject,
            action = Action.AdjustEffectRange(
                trackIndex = trackIndex,
                effectIndex = effectIndex,
                oldEffect = baseEffect,
                newEffect = toEffect,
            )
        )

        return true
    }

    /**
     * Moves an effect so it starts at targetStartTimeSec, keeping its length and its index in the
     * list. Starts before 0 or past the duration are stored as given. An edit is always recorded.
     */
    override fun moveEffect(trackIndex: Int, effectIndex: Int, targetStartTimeSec: Double) {
        val editor = this
        val currProject = editor.project
        checkTrackIndex(project = currProject, index = trackIndex)

        val newTracks = currProject.tracks.toMutableList()
        val currTrack = newTracks[trackIndex]
        val currEffects = currTrack.effects.toMutableList()
        val baseEffect = currEffects.removeAt(index = effectIndex)

        // segment 이동은 불가능한 경우를 체크한다.
        // 다만, effect 이동은 모든 위치에 가능하기 때문에 예외처리를 하지 않는다.

        val movedEffect = baseEffect.copy(
            targetTimeRange = SoriTimeRange(
                start = targetStartTimeSec,
                end = (baseEffect.targetTimeRange.duration + targetStartTimeSec),
            )
        )

        currEffects.add(index = effectIndex, element = movedEffect)
        newTracks[trackIndex] = currTrack.copy(effects = currEffects)

        val newProject = currProject
            .copy(tracks = newTracks)
        recordChange(
            newProject = newProject,
            action = Action.MoveEffect(
                trackIndex = trackIndex,
                effectIndex = effectIndex,
                oldEffect = baseEffect,
                newEffect = movedEffect,
            )
        )
    }

    /**
     * Inserts element into segments in place. It walks the list in order and stops at the first
     * segment that either overlaps element or starts at or after element's end, and it appends
     * element at the end when there is no such segment. The returned pairs hold one newIndex-only
     * pair for element plus oldIndex→newIndex pairs for shifted segments. Callers pass lists
     * already ordered by start.
     */
    fun insertWithOverlapResolution(
        segments: MutableList<SoriSegment>,
        element: SoriSegment,
    ): TreeSet<IndexPair> {
        val originToNewIndicesMapping = sortedSetOf<IndexPair>()

        var insertIndex = -1

        for (index in segments.indices) {
            val compareSegment = segments[index]
            // Two ranges are treated as overlapping when makeSet reports a non-null intersection.
            val isOverlap = compareSegment.targetTimeRange.makeSet(other = element.targetTimeRange)
                .intersection != null

            insertIndex = when {
                isOverlap -> {
                    // 겹치는 경우, 어느 쪽이 먼저 시작하는지에 따라 삽입 위치와 밀어낼 세그먼트가 달라진다.
                    if (compareSegment.targetTimeRange.start < element.targetTimeRange.start) {
                        // 기존 세그먼트가 먼저 시작하면, 기존 세그먼트의 끝에 붙여서 바로 뒤에 넣는다.
                        val compareDelta =
                            compareSegment.targetTimeRange.end - element.targetTimeRange.start
                        // Element is moved to start at the existing segment's end and keeps its
                        // length. For example, existing 0..4 with element 3..5 gives a delta of 1,
                        // so element is placed at 4..6.
                        val prevStart = element.targetTimeRange.start + compareDelta
                        val prevEnd = element.targetTimeRange.end + compareDelta
                        val prevSegment = element.copy(
                            targetTimeRange = SoriTimeRange(prevStart, prevEnd)
                        )
                        segments.add(index = index + 1, element = prevSegment)
                        originToNewIndicesMapping.add(element = IndexPair(
                            newIndex = index + 1,
                        ))

                        // idx points at the segment that followed the overlapped one before the
                        // insert.
                        val idx = index + 2
                        val existingSegment = segments.getOrNull(index = idx)
                        if (existingSegment != null) {
                            // 이전 세그먼트의 끝 위치와 기존 세그먼트의 시작 위치를 비교하여 겹친다면 대응해준다.
                            val delta = prevSegment.targetTimeRange.end - existingSegment.targetTimeRange.start

                            // In the example, a following segment at 5..7 gives a delta of 1, so
                            // it and every later segment shift by 1, becoming 6..8 and so on.
                            // Pairs for the segments after the insert are added only inside this
                            // shift.
                            if (delta > 0) {
                                for (existingI in idx..segments.lastIndex) {
                                    segments[existingI].run {
                                        val start = targetTimeRange.start + delta
                                        val end = targetTimeRange.end + delta
                                        segments[existingI] = this.copy(
                                            targetTimeRange = SoriTimeRange(
                                                start = start,
                                                end = end,
                                            )
                                        )
                                    }
                                    originToNewIndicesMapping.add(IndexPair(
                                        oldIndex = existingI - 1,
                                        newIndex = existingI,
                                    ))
                                }
                            }
                        }

                        index + 1
                    } else {
                        // 삽입할 세그먼트가 먼저 시작하면, 그 자리에 넣고 이후 세그먼트들을 겹친 만큼 밀어낸다.
                        val compareDelta =
                            element.targetTimeRange.end - compareSegment.targetTimeRange.start

                        // Element keeps its own times and takes the overlapped segment's index.
                        segments.add(index = index, element = element)
                        originToNewIndicesMapping.add(element = IndexPair(
                            newIndex = index,
                        ))

                        // Every later segment shifts by the same overlap, so gaps between them are
                        // kept. For example, element 1..3 with segments 2..6 and 6..8 gives a
                        // delta of 1, producing 3..7 and 7..9.
                        for (existingI in (index + 1)..segments.lastIndex) {
                            segments[existingI].run {
                                val start = targetTimeRange.start + compareDelta
                                val end = targetTimeRange.end + compareDelta
                                segments[existingI] = this.copy(
                                    targetTimeRange = SoriTimeRange(
                                        start = start,
                                        end = end,
                                    )
                                )
                            }
                            originToNewIndicesMapping.add(IndexPair(
                                oldIndex = existingI - 1,
                                newIndex = existingI,
                            ))
                        }

                        index
                    }
                }

                // Element fits entirely before this segment, so it is inserted with no shifting.
                element.targetTimeRange.end <= compareSegment.targetTimeRange.start -> {
                    segments.add(index = index, element = element)
                    originToNewIndicesMapping.add(element = IndexPair(
                        newIndex = index,
                    ))

                    index
                }

                else -> {
                    // Nothing to do.
                    -1
                }
            }

            if (insertIndex != -1) {
                break
            }
        }

        // Also covers an empty list, where element becomes index 0.
        if (insertIndex == -1) {
            // 겹치거나 뒤에 오는 세그먼트가 없으면 맨 뒤에 넣는다.
            segments.add(element = element)
            originToNewIndicesMapping.add(element = IndexPair(
                newIndex = segments.lastIndex,
            ))
        }

        return originToNewIndicesMapping
    }

    /**
     * Moves the first segment to start at 0 and each later one to start where the previous one
     * ends, keeping lengths. It returns the indices it changed. For example, [1..3, 4..5, 5..6]
     * becomes [0..2, 2..3, 3..4] and returns [0, 1, 2]. An empty list returns an empty list.
     */
    fun packSegments(segments: MutableList<SoriSegment>): List<Int> {
        if (segments.isEmpty()) {
            return emptyList()
        }

        var prevSegment = segments.first()
        // check throws IllegalStateException when the first segment starts below 0.
        check(prevSegment.targetTimeRange.start >= 0.0) {
            "Invalid target time range. [#0] ${prevSegment.targetTimeRange}"
        }

        val indices = mutableListOf<Int>()

        if (prevSegment.targetTimeRange.start > 0) {
            prevSegment = prevSegment.copy(
                targetTimeRange = SoriTimeRange(
                    start = 0.0,
                    end = (prevSegment.targetTimeRange.end - prevSegment.targetTimeRange.start),
                ),
            )
            segments[0] = prevSegment
            indices.add(element = 0)
        }

        // The delta is measured against the already-packed previous segment, so shifting one
        // segment usually opens a gap before the next, which is then shifted too.
        for (index in 1..segments.lastIndex) {
            val segment = segments[index]
            val delta = segment.targetTimeRange.start - prevSegment.targetTimeRange.end

            // A segment that starts before the previous one ends, meaning overlapping or unordered
            // input, throws IllegalStateException. Segments already rewritten earlier in the list
            // stay rewritten.
            check(delta >= 0.0) {
                "Invalid target time range. [#${index - 1}] ${prevSegment.targetTimeRange}" +
                    ", [#$index] ${segment.targetTimeRange}"
            }

            if (delta != 0.0) {
                val newSegment = segment.copy(
                    targetTimeRange = SoriTimeRange(
                        start = (segment.targetTimeRange.start - delta),
                        end = (segment.targetTimeRange.end - delta),
                    ),
                )
                segments[index] = newSegment
                indices.add(element = index)
                prevSegment = newSegment
            } else {
                prevSegment = segment
            }
        }

        return indices
    }

    /**
     * Every method that takes a trackIndex calls this before copying anything. A negative or
     * too-large index throws IllegalArgumentException, whose message gives the index and the track
     * count, and nothing is recorded.
     */
    fun checkTrackIndex(project: SoriProject, index: Int) {
        require(index >= 0 && project.tracks.size > index) {
            "index: $index, size: ${project.tracks.size}"
        }
    }
}
