/*
 * Writes each spec as config.json in its own temporary directory and lists those directories as
 * NamePair entries in a PairList. EmitterLoader then builds one emitter per entry. The results are
 * checked in list order: a drag emitter with its texture resolved against its directory, a cube
 * emitter whose random positions stay inside the configured box, and null for the spec that cannot
 * be parsed. Because the broken entry stays as null, it neither drops nor shifts the other
 * entries.
 */
package com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitterparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.navercorp.vtech.broadcast.record.filter.ParticleSpecs;
import com.navercorp.vtech.broadcast.record.filter.ar.NamePair;
import com.navercorp.vtech.broadcast.record.filter.ar.PairList;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleEmitter.TriggerType;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.CubeEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.DragEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.Emitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.TextureResource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** J81: the particle filters read one emitter per config directory of a sticker's particle list. */
@RunWith(RobolectricTestRunner.class)
public class EmitterLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The absolute path is returned, so the NamePair and the expected texture path use the same
     * directory string.
     */
    private String dir(String name, String config) throws Exception {
        File dir = tmp.newFolder(name);
        Files.write(new File(dir, "config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        return dir.getAbsolutePath();
    }

    @Test
    public void loadsEachDirectorysEmitterInListOrderAndABrokenSpecAsNull() throws Exception {
        PairList list = new PairList(false);
        String snow = dir("snow", ParticleSpecs.drag(50, 40, 800));
        list.add(new NamePair(snow, "config.json"));
        list.add(new NamePair(dir("box", ParticleSpecs.shape("CUBE", "cubeProperty", 100, 30)), "config.json"));
        // The ellipsoid block is missing, so the spec cannot be read.
        list.add(new NamePair(dir("broken", ParticleSpecs.shape("ELLIPSOID", "cubeProperty", 100, 30)), "config.json"));

        List<Emitter> emitters =
                new EmitterLoader(RuntimeEnvironment.getApplication(), list).getEmitters();

        assertEquals(3, emitters.size());
        DragEmitter drag = (DragEmitter) emitters.get(0);
        assertEquals(TriggerType.TOUCH_DRAG, drag.getEmissionType());
        assertEquals(50, drag.getEmissionRate());
        assertEquals(40, (int) drag.getParticleCountMax());
        // energyMin and energyMax are both 800, so randomEnergy has no spread.
        assertEquals(800f, drag.randomEnergy(), 0f);
        assertNotNull(drag.getCircular());
        int strength = drag.getLinear().randomStrength();
        // The MOVES strength range is 2 to 5, and the check treats the upper end as exclusive.
        assertTrue(strength >= 2 && strength < 5);
        TextureResource texture = drag.getTexture();
        // The full texture path is the config directory joined with the spec's path field.
        assertEquals(snow + "/flake.png", texture.getFullPath());
        assertFalse(texture.isExternal());
        assertEquals(TextureResource.ResourceType.SEQUENCE, texture.getResourceType());
        assertEquals(TextureResource.BlendMode.ADDITIVE, texture.getBlendMode());
        // The spec sets looped to false, and the loader reads that as LoopMode.END.
        assertEquals(TextureResource.LoopMode.END, texture.getLoopMode());
        assertEquals(8, texture.getFrameCount());

        CubeEmitter cube = (CubeEmitter) emitters.get(1);
        assertEquals(TriggerType.CUBE, cube.getEmissionType());
        assertEquals(100, cube.getEmissionRate());
        // Positions fill the box position +/- positionVar.
        float[] p = new float[3];
        // 200 random draws sample the box; each must fall within 10, 20 and 30 of the centre (0,
        // 0, -100).
        for (int i = 0; i < 200; i++) {
            cube.randomPosition(p);
            assertTrue(Math.abs(p[0]) <= 10 && Math.abs(p[1]) <= 20 && Math.abs(p[2] + 100) <= 30);
        }

        // The unreadable entry stays in the list as null instead of being skipped, so indices
        // still match the PairList.
        assertNull(emitters.get(2));
    }
}
