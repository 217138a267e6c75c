/*
 * Checks how a graph of effectors moves PCM frames from an input buffer to an output buffer, and
 * how a single effect becomes an effector. Each graph is built from two frame counts, the PCM
 * format, an empty effect list and one factory, then fed with readFrames and drained with
 * writeFrames in that order. The second count acts as the graph's end: once frames up to it are
 * written, a further write fails with EOFException.
 */
package app.effector

import app.audiobuffer.SoriBuffer
import app.effect.EffectFactory
import app.effect.FadeInEffector
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriOffsetRange
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.SoriTimeRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.EOFException

/**
 * J77: a track's effects turned into effectors, and the graph that carries frames through them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EffectorGraphTest {

    /**
     * At 1000 Hz one second is 1000 frames, so the effect times below turn into round frame
     * offsets.
     */
    private val pcmInfo = SoriPcmInfo(sampleRateInHz = 1000)

    @Test
    fun effectWithoutEffectors_passesFramesThrough_untilTheEnd() {
        val graph = EffectorGraph.Builder(4, 8, pcmInfo, emptyList(), listOf(EffectFactory.create())).build(0)
        val input = SoriBuffer.allocate(pcmInfo, 4)
        // Each frame gets one 16-bit sample at byte offset i * 2, holding 1 to 4, so the output
        // can be compared value by value.
        for (i in 0 until 4) input.rawBuffer.putShort(i * 2, (i + 1).toShort())

        // The graph has no effectors, so all four frames come out unchanged.
        assertEquals(4, (graph.readFrames(input) as SoriResult.Success).value)
        val output = SoriBuffer.allocate(pcmInfo, 4)
        assertEquals(4, (graph.writeFrames(output) as SoriResult.Success).value)
        assertEquals(listOf<Short>(1, 2, 3, 4), (0 until 4).map { output.rawBuffer.getShort(it * 2) })

        // Clearing rewinds the input so its four frames are offered again, for eight in all, which
        // is the graph's end; after they are written, the next write has nothing left and fails
        // with EOFException.
        input.clear()
        graph.readFrames(input)
        output.clear()
        graph.writeFrames(output)
        output.clear()
        assertTrue((graph.writeFrames(output) as SoriResult.Failure).throwable is EOFException)
    }

    /** Input that runs past the graph's end is taken only up to the end; the rest stays in its buffer. */
    @Test
    fun inputPastTheEnd_isLeftInItsBuffer() {
        val graph = EffectorGraph.Builder(4, 2, pcmInfo, emptyList(), listOf(EffectFactory.create())).build(0)
        val input = SoriBuffer.allocate(pcmInfo, 4)

        assertEquals(2, (graph.readFrames(input) as SoriResult.Success).value)
        assertEquals(2, input.remainingFrames)
    }

    @Test
    fun toEffector_picksTheFactoryClass_andClampsOrDropsTheRange() {
        val factories = listOf<EffectorVertex.EffectorFactory>(EffectFactory.create())
        val fade = SoriEffect(SoriEffect.Type.FADE_IN, emptyMap(), SoriTimeRange(1.0, 2.0))

        // The first argument is the current position: the effect's 1000 to 2000 is clamped to
        // start at 1500, and the effector's class follows the effect type.
        val effector = fade.toEffector(1500, pcmInfo, factories)!!
        assertTrue(effector is FadeInEffector)
        assertEquals(SoriOffsetRange(1500, 2000), effector.targetRange)
        assertEquals(SoriEffect.Type.FADE_IN.name, effector.name)

        // An effect that already ended gives no effector.
        assertNull(fade.toEffector(2000, pcmInfo, factories))

        // UNKNOWN has no effector class, so toEffector throws; the AssertionError escapes the
        // catch and fails the test if it returns instead.
        val unknown = SoriEffect(SoriEffect.Type.UNKNOWN, emptyMap(), SoriTimeRange(0.0, 1.0))
        try {
            unknown.toEffector(0, pcmInfo, factories)
            throw AssertionError("expected IllegalArgumentException")
        } catch (expected: IllegalArgumentException) {
        }
    }
}
