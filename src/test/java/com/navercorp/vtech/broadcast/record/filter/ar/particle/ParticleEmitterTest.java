/*
 * Parses emitter specs from ParticleSpecs with EmitterParser and wraps them in runtime emitters.
 * Drags use FpsAdjustedFilter with an InertialMotionFilter that gives the spawn point, and presses
 * use FrameIntervalFilter with a StaticOffsetFilter. AR bursts use the ellipsoid and cube
 * emitters. Each emitter draws on an EnergyCounter that the refill calls top up before spawn
 * spends it, and spawn returns how many particles came out. Particles are then advanced with
 * update to check frame, size and death, and a TextureAtlas turns each particle's frame into
 * texture coordinates.
 */
package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.navercorp.vtech.broadcast.record.filter.ParticleSpecs;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.DragEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.Emitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.PressEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitterparser.EmitterParser;
import com.navercorp.vtech.broadcast.record.filter.interaction.particle.FpsAdjustedFilter;
import com.navercorp.vtech.broadcast.record.filter.interaction.particle.FrameIntervalFilter;
import com.navercorp.vtech.broadcast.record.filter.interaction.particle.InertialMotionFilter;
import com.navercorp.vtech.broadcast.record.filter.interaction.particle.StaticOffsetFilter;
import com.navercorp.vtech.broadcast.record.filter.particle.engine.texture.TextureAtlas;
import com.navercorp.vtech.util.opengl.math.Vector3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * J81: particle energy and lifetime: how many particles a drag, a press and an AR burst spawn,
 * where, and how a particle walks its frames (and atlas cells) until it dies.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticleEmitterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every spec is parsed with false as the first flag and the given directory as the base of its
     * texture path.
     */
    private static Emitter parse(String directory, String spec) throws Exception {
        return EmitterParser.parse(false, directory, spec);
    }

    @Test
    public void aDragSpawnsItsRatePerSecondOfMovesAtTheTouchPoint() throws Exception {
        DragEmitter spec = (DragEmitter) parse("/drag", ParticleSpecs.drag(50, 40, 800));
        FpsAdjustedFilter emitter = new FpsAdjustedFilter(spec, new EnergyCounter());
        InertialMotionFilter motion = new InertialMotionFilter(spec);
        // (12, -7, -500) is the point where the test expects the first particle to appear.
        motion.setMotion(new Vector3(12, -7, -500), new Vector3(), 16);

        // A 16 ms move gives 16000 against a cost of 1e6 / 50 = 20000: nothing spawns yet.
        emitter.getEnergy().refillByTime(emitter, 16 * 1000);
        assertEquals(0, emitter.spawn(motion, null));
        emitter.getEnergy().refillByTime(emitter, 16 * 1000);
        // Two 16 ms refills total 32000 against the 20000 cost, so exactly one particle spawns.
        assertEquals(1, emitter.spawn(motion, null));
        float[] at = emitter.getParticles()[0].getPosition();
        // The position array is cut to x, y and z before comparing.
        assertArrayEquals(new float[]{12, -7, -500}, Arrays.copyOf(at, 3), 1e-4f);

        // A further second is worth 50 particles, but only 39 slots are free.
        emitter.getEnergy().refillByTime(emitter, 1000 * 1000);
        assertEquals(39, emitter.spawn(motion, null));
        // One earlier particle plus 39 new ones fill the 40 slots set by countMax.
        assertEquals(40, emitter.getCount());
    }

    @Test
    public void aPressSpawnsItsCountPerPressUpToTheCapacity() throws Exception {
        // press(10, 25) means 10 particles per press and 25 slots.
        PressEmitter spec = (PressEmitter) parse("/press", ParticleSpecs.press(10, 25));
        FrameIntervalFilter emitter = new FrameIntervalFilter(spec, new EnergyCounter());
        StaticOffsetFilter offset = new StaticOffsetFilter(spec);
        offset.setOffset(new Vector3(1, 2, -500));

        int[] spawned = new int[3];
        for (int press = 0; press < 3; press++) {
            // Each press is refilled with getFps() units by count, which the test expects to pay
            // for one press's worth of particles.
            emitter.getEnergy().refillByCount(emitter, emitter.getFps());
            spawned[press] = emitter.spawn(offset, null);
        }
        // The third press yields only 5 because the first two already used 20 of the 25 slots.
        assertArrayEquals(new int[]{10, 10, 5}, spawned);
    }

    @Test
    public void anArBurstFillsTheEllipsoidAndAParticleDiesAtItsLifetime() throws Exception {
        com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.EllipsoidEmitter spec =
                (com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.EllipsoidEmitter)
                        parse("/ar", ParticleSpecs.shape("ELLIPSOID", "ellipsoidProperty", 100, 5));
        // The ellipsoid spec has rate 100 and 5 slots.
        EllipsoidEmitter emitter = new EllipsoidEmitter(spec, new EnergyCounter());
        emitter.emit(new ShapeTransform(spec), null);

        // The first burst is 3 s at 100 a second, capped by the 5 slots.
        assertEquals(5, emitter.getCount());
        for (int i = 0; i < 5; i++) {
            float[] p = emitter.getParticles()[i].getPosition();
            // Removing the -100 z centre and dividing by the variances 10, 20 and 30 maps the
            // ellipsoid onto the unit sphere, so an inside point has a squared length of at most
            // 1; the extra 0.0001 allows for float error.
            float x = p[0] / 10, y = p[1] / 20, z = (p[2] + 100) / 30;
            assertTrue(x * x + y * y + z * z <= 1.0001f);
        }

        // 800 of life over 8 frames is 100 a frame; the size goes 1 -> 3 by half life, then to 2.
        Particle first = emitter.getParticles()[0];
        for (int i = 0; i < 4; i++) {
            // Four updates of 101 give an age of 404, which covers four 100-unit frames, so the
            // frame is 4. That age is 4 past half life, so the size has moved from 3 toward 2 by 4
            // / 400: 3 - 0.01 = 2.99.
            first.update(false, 101, 0);
        }
        assertEquals(4, first.getFrame());
        assertEquals(2.99f, first.getCurrentSize(), 1e-3f);
        assertFalse(first.isDead());

        // Adding 400 brings the age to 804, past the 800 lifetime.
        first.update(false, 400, 0);
        assertTrue(first.isDead());
        // compact takes the dead particle out of the live count, 5 to 4, and leaves it just past
        // the live particles, where spawn reuses it.
        emitter.compact();
        assertEquals(4, emitter.getCount());

        // The dead particle's slot is the next one spawned, restarted from frame 0.
        assertEquals(1, emitter.spawn(new ShapeTransform(spec), null));
        assertSame(first, emitter.getParticles()[4]);
        assertFalse(first.isDead());
        assertEquals(0, first.getFrame());
    }

    @Test
    public void eachSpriteTakesTheAtlasCellOfItsFrameRowByRow() throws Exception {
        File dir = tmp.newFolder("sparks");
        // A blank 512 x 256 PNG is written as flake.png, so the atlas gets an image whose size
        // sets the cell grid.
        ImageIO.write(new BufferedImage(512, 256, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "flake.png"));
        Emitter spec = parse(dir.getAbsolutePath(), ParticleSpecs.shape("CUBE", "cubeProperty", 100, 2));
        CubeEmitter emitter = new CubeEmitter(
                (com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.CubeEmitter) spec,
                new EnergyCounter());
        emitter.emit(new CubeTransform(
                (com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.CubeEmitter) spec), null);
        // Only particle 1 is advanced, by 505 over five 100-unit frames, so it shows frame 5 while
        // particle 0 stays on frame 0.
        for (int i = 0; i < 5; i++) {
            emitter.getParticles()[1].update(false, 101, 0);
        }

        // 128 x 128 cells on 512 x 256: 4 columns, 2 rows; frame 5 is row 1, column 1.
        TextureAtlas atlas = new TextureAtlas(RuntimeEnvironment.getApplication(), 2, spec.getTexture());
        // fillCoords writes 8 floats per particle, four (u, v) corners. A cell is 0.25 wide and
        // 0.5 tall, so frame 5 is column 5 % 4 = 1 and row 5 / 4 = 1, spanning u 0.25 to 0.5 and v
        // 0.5 to 1.
        float[] coords = atlas.fillCoords(emitter.getParticles(), 2);
        assertArrayEquals(new float[]{0, 0, 0, 0.5f, 0.25f, 0.5f, 0.25f, 0},
                Arrays.copyOfRange(coords, 0, 8), 1e-6f);
        assertArrayEquals(new float[]{0.25f, 0.5f, 0.25f, 1, 0.5f, 1, 0.5f, 0.5f},
                Arrays.copyOfRange(coords, 8, 16), 1e-6f);
    }
}
