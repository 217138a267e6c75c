/*
 * Runs PCM frames through a chain of effector vertices, from a "source" buffer through the effects
 * to a "sink" buffer. Builder assembles the chain. The constructor precomputes Edges that route
 * each frame range of a vertex to the nearest later vertex covering it, then opens every vertex.
 * readFrames feeds input into the source and pumps whatever can move along the edges, and
 * writeFrames drains processed frames from the sink. A caller alternates the two and retries when
 * a vertex reports it is full or not yet filled.
 */
package app.effector

import app.audiobuffer.AudioSink
import app.audiobuffer.AudioSource
import app.audiobuffer.SoriBuffer
import app.log.Log
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriOffsetRange
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.onFailure
import java.io.EOFException
import kotlin.math.min

class EffectorGraph private constructor(
    initialPosition: Long,
    private val frameSize: Int,
    val pcmInfo: SoriPcmInfo,
    private val vertices: List<EffectorVertex>
) : AudioSource, AudioSink {

    private val headVertex = vertices.first()
    private val tailVertex = vertices.last()

    /**
     * Scratch buffer of frameSize frames that carries each chunk from one vertex to the next
     * inside processWrite.
     */
    private val buffer: SoriBuffer = SoriBuffer.allocate(pcmInfo, frameSize)

    private var inPosition = initialPosition
    private var outPosition = initialPosition

    private val edges: List<Edge>

    /**
     * Runs after headVertex, tailVertex and buffer are set, because initializers execute in
     * declaration order. Open errors are only logged, so a graph can exist with unopened vertices
     * whose transfers then fail.
     */
    init {
        edges = buildEdges()
        for (vertex in vertices) {
            vertex.open().onFailure { error ->
                Log.d(
                    error,
                    "Failed to open vertex. initialPosition: $initialPosition\n$vertex"
                )
            }
        }
    }

    /**
     * One route: frames that inVertex emits while its output position lies inside
     * targetOffsetRange go to outVertex. Equality and hashing cover all three fields.
     */
    class Edge(val inVertex: EffectorVertex, val outVertex: EffectorVertex, val targetOffsetRange: SoriOffsetRange) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Edge) return false
            if (inVertex != other.inVertex) return false
            if (outVertex != other.outVertex) return false
            if (targetOffsetRange != other.targetOffsetRange) return false
            return true
        }

        override fun hashCode(): Int {
            var result = inVertex.hashCode()
            result *= 31
            result += outVertex.hashCode()
            result *= 31
            result += targetOffsetRange.hashCode()
            return result
        }

        override fun toString(): String {
            return "SoriEffectorGraph.Edge@${Integer.toHexString(hashCode())}[ ${inVertex.name} -> ${outVertex.name}: range(${targetOffsetRange.start}, ${targetOffsetRange.end}) ]"
        }
    }

    internal class Builder(
        private val frameSize: Int,
        private val durationInFrame: Long,
        private val pcmInfo: SoriPcmInfo,
        private val effects: List<SoriEffect>,
        private val effectorFactories: List<EffectorVertex.EffectorFactory>
    ) {
        fun build(positionInFrame: Long): EffectorGraph {
            return effects
                .mapNotNull { it.toEffector(positionInFrame, pcmInfo, effectorFactories) }
                .toMutableList<EffectorVertex>()
                .apply {
                    // Source and sink share one range from positionInFrame to durationInFrame.
                    // Effects ending at or before positionInFrame have already been dropped as
                    // null by mapNotNull. An effect with no matching factory makes build throw.
                    val offsetRange = SoriOffsetRange(positionInFrame, durationInFrame)
                    add(0, EffectorBuffer(frameSize, pcmInfo, offsetRange, "source"))
                    add(EffectorBuffer(frameSize, pcmInfo, offsetRange, "sink"))
                }
                .run { EffectorGraph(positionInFrame, frameSize, pcmInfo, this) }
        }
    }

    override fun getPlayedFrames(): Long {
        return outPosition
    }

    /**
     * Returns the input position in frames, as EffectorBuffer does.
     */
    override fun getLatencyMillis(): Long {
        return inPosition
    }

    override fun writeFrames(data: SoriBuffer): SoriResult<Int> {
        return if (data.remainingFrames <= 0) {
            SoriResult.Failure(IllegalArgumentException("Read buffer is full."))
        } else if (tailVertex.getPlayedFrames() >= tailVertex.targetRange.end) {
            SoriResult.Failure(EOFException("outPosition: ${tailVertex.getPlayedFrames()}, targetRange: ${tailVertex.targetRange}"))
        } else {
            val remainingFrames = data.remainingFrames
            val result = tailVertex.writeFrames(data)
            if (result is SoriResult.Failure) {
                result
            } else {
                (remainingFrames - data.remainingFrames).let { readedFrames ->
                    outPosition += readedFrames
                    SoriResult.Success(readedFrames)
                }
            }
        }
    }

    override fun readFrames(data: SoriBuffer): SoriResult<Int> {
        return if (data.remainingFrames <= 0) {
            SoriResult.Failure(IllegalArgumentException("Write buffer is empty."))
        } else if (headVertex.getLatencyMillis() >= headVertex.targetRange.end) {
            SoriResult.Failure(EOFException("inPosition: ${headVertex.getLatencyMillis()}, targetRange: ${headVertex.targetRange}"))
        } else {
            val remainingFrames = data.remainingFrames
            // processWrite also pumps frames between inner vertices, but only what the source took
            // from data is counted here.
            val result = processWrite(data)
            if (result is SoriResult.Failure) {
                result
            } else {
                (remainingFrames - data.remainingFrames).let { writtenFrames ->
                    inPosition += writtenFrames
                    SoriResult.Success(writtenFrames)
                }
            }
        }
    }

    override fun close() {
        for (vertex in vertices) {
            vertex.close()
        }
    }

    /**
     * Loads data into the source, then walks from head to tail. At each vertex it follows the edge
     * whose range holds that vertex's output position, or goes straight to the tail when no edge
     * does. Each inner pass moves at most one scratch buffer, capped at the edge's end. Example:
     * with 1024 frames of scratch, output position 200 and an edge ending at 500, one pass moves
     * 300 frames. Frames past the edge end wait for a later call. Edges only point to later
     * vertices, so the walk always reaches the tail.
     */
    private fun processWrite(data: SoriBuffer): SoriResult<Int> {
        val result = headVertex.readFrames(data)
        if (result is SoriResult.Failure) {
            return result
        }

        var inVertex: AudioSink = headVertex
        buffer.clear()
        while (inVertex != tailVertex) {
            val edge = edges.firstOrNull { it.inVertex == inVertex && it.targetOffsetRange.contains(inVertex.getPlayedFrames()) }
            val outVertex = edge?.outVertex ?: tailVertex
            while (true) {
                buffer.clear()
                val targetRange = edge?.targetOffsetRange ?: outVertex.targetRange
                val endFrame = targetRange.end
                val size = min(buffer.remainingFrames, (endFrame - inVertex.getPlayedFrames()).toInt())
                if (size <= 0) {
                    break
                }

                buffer.setLimit(size)
                // A TryAgain or EOF from the sending vertex only ends this hop; the walk then
                // moves on to the next vertex.
                if (inVertex.writeFrames(buffer) is SoriResult.Failure) {
                    break
                }
                buffer.flip()

                val outResult = outVertex.readFrames(buffer)
                // A failure on the receiving side stops the whole pass and is returned to
                // readFrames.
                if (outResult is SoriResult.Failure) {
                    return outResult
                }
            }
            inVertex = outVertex
        }
        buffer.clear()
        return result
    }

    private fun buildEdges(): List<Edge> {
        return ArrayList<Edge>().apply { connectVertices(0, this) }
    }

    /**
     * For each vertex except the last, keeps the still-unrouted pieces of its range and offers
     * them to every later vertex in list order. Each overlap becomes an Edge, and the remainder
     * outside the overlap replaces the piece. Example: source [0,1000), effect [200,500) and sink
     * [0,1000) give source->effect [200,500), source->sink [0,200) and [500,1000), and
     * effect->sink [200,500).
     */
    private fun connectVertices(startIndex: Int, connections: MutableList<Edge>) {
        var inVertexIndex = startIndex
        while (inVertexIndex != vertices.lastIndex) {
            val inVertex = vertices[inVertexIndex]
            val sourceRanges = mutableListOf(inVertex.targetRange)
            for (outVertexIndex in inVertexIndex + 1 until vertices.size) {
                // Every piece has been routed, so later vertices need not be checked.
                if (sourceRanges.isEmpty()) {
                    break
                }

                val outVertex = vertices[outVertexIndex]
                var rangeIndex = 0
                while (rangeIndex < sourceRanges.size) {
                    val intersection = sourceRanges[rangeIndex].makeSet(outVertex.targetRange)

                    // Failed to make an intersection.
                    val intersectedRange = intersection.intersection
                    if (intersectedRange == null) {
                        ++rangeIndex
                        continue
                    }
                    connections += Edge(inVertex, outVertex, SoriOffsetRange(intersectedRange.start, intersectedRange.end))
                    // With no difference, the next piece has shifted into rangeIndex, so the index
                    // stays where it is.
                    sourceRanges.removeAt(rangeIndex)

                    // All of split intersections can not be intersected with current destination vertex.
                    if (intersection.difference.isEmpty()) {
                        continue
                    }
                    sourceRanges.addAll(rangeIndex, intersection.difference.map { it as SoriOffsetRange })
                    // Skips the pieces just inserted, since they lie outside this outVertex's
                    // range.
                    rangeIndex += intersection.difference.size
                }
            }

            ++inVertexIndex
        }
    }
}
