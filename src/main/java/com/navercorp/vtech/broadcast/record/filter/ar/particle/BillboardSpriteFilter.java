/*
 * Renders an emitter's live particles as camera-facing quads into an offscreen framebuffer, with
 * one draw per texture layer of a FilterChain. update advances and compacts the particles and
 * stores the latest orientation. For each layer, draw packs the positions and optional colors of
 * only those particles whose frame equals that layer index, then draws them with that layer's
 * texture. Quad corners come from computeCorners, which spans a plane perpendicular to the
 * orientation's forward vector, and a fixed index buffer turns every four vertices into two
 * triangles. The constructor must run reset before sizing buffers, because the texture-coordinate
 * buffer size comes from the FilterChain that reset creates.
 */
package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import android.content.Context;
import android.opengl.GLES20;

import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.Emitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.TextureResource;
import com.navercorp.vtech.broadcast.record.filter.particle.engine.texture.FilterChain;
import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.broadcast.record.gles.SensorViewMatrixProvider;
import com.navercorp.vtech.broadcast.record.gles.ShaderProgram2;
import com.navercorp.vtech.util.opengl.math.Vector3;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BillboardSpriteFilter implements ParticleRenderable {

    /**
     * Floats per sprite: four corners times three coordinates, so vertexArray holds 12 ×
     * particleCount floats.
     */
    private final int verticesPerSprite = 12;
    private float[] vertexArray;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    private TextureResource.BlendMode blendMode;
    private FilterChain filterChain;
    private short[] indices;
    private ShortBuffer indexBuffer;
    private Context context;
    private ParticleEmitter particleSystem;
    private InteractionAction settings;
    private final float spriteSize = 0.5f;
    /**
     * Byte stride of texture coordinates handed to the shader, in the same units as the 3 * 4
     * position stride.
     */
    private final int uvStride = 8;

    private boolean useTextureColor;
    private ShaderProgram2 shader;

    private Vector3 direction = new Vector3();
    private Vector3 worldUp = new Vector3(0.0f, 1.0f, 0.0f);
    private Vector3 sideAxis = new Vector3();
    private Vector3 normalAxis = new Vector3();
    /**
     * computeCorners refills this with four newly allocated vectors on each call, so its entries
     * never alias one another.
     */
    private Vector3[] cornerOffsets = new Vector3[4];
    private Vector3 scratchVector = new Vector3(0f, 0f, 0f);

    private int particleCount;
    private TextureResource particleConfig;
    private FloatBuffer colorBuffer;
    private float[] textureCoords;

    /**
     * Set only by update and read by draw. Until the first update it is null, updateBuffers
     * returns −1 for every layer, and nothing is drawn.
     */
    private SensorViewMatrixProvider lastOrientation;

    public BillboardSpriteFilter(Context context, Emitter config, ParticleEmitter particleSystem, InteractionAction settings, SensorViewMatrixProvider orientation) {
        this.context = context;
        this.particleCount = (int)config.getParticleCountMax();
        this.particleSystem = particleSystem;
        this.settings = settings;
        useTextureColor = config.hasVisibleParticles();
        particleConfig = config.getTexture();
        // reset builds the FilterChain, so it must run after context, particleCount and
        // particleConfig are assigned and before texCoordBuffer is sized from that chain.
        reset();

        texCoordBuffer = GlUtil.createFloatBuffer(filterChain.getCoordCount());

        vertexArray = new float[verticesPerSprite * particleCount];
        vertexBuffer = GlUtil.createFloatBuffer(verticesPerSprite * particleCount);
        blendMode = config.getTexture().getBlendMode();

        if (useTextureColor) {
            // Four vertices per particle, with four color floats per vertex.
            colorBuffer = GlUtil.createFloatBuffer(particleCount * 16); // 4 * 4
        }
        // Indices and texture coordinates are computed once for the maximum particle count; each
        // frame only repacks the buffers.
        buildIndices(particleCount);
        loadTexCoords(particleCount);
    }

    private void uploadTexCoords() {
        // The same precomputed array is copied in every frame, and the buffer is rewound so the
        // shader reads from the start.
        texCoordBuffer.put(textureCoords);
        texCoordBuffer.position(0);
    }

    @Override
    public ParticleEmitter getEmitter() {
        return particleSystem;
    }

    @Override
    public InteractionAction getTransform() {
        return settings;
    }

    @Override
    public void reset() {
        // The color shader variant is chosen under the same flag that allocates colorBuffer, so
        // the shader and the color data stay in step.
        if (useTextureColor) {
            shader = new ShaderProgram2(ShaderProgram2.TextureTarget.TEXTURE_2D_COLOR);
        } else {
            shader = new ShaderProgram2(ShaderProgram2.TextureTarget.TEXTURE_2D);
        }
        filterChain = new FilterChain(context, particleCount, particleConfig);
    }

    @Override
    public void release() {
        // Nulling vertexBuffer afterwards makes draw return at its first check.
        shader.release();
        filterChain.release();
        texCoordBuffer = null;
        vertexBuffer = null;
        colorBuffer = null;
    }

    private void buildIndices(int particleCount) {
        short[] baseSpriteIndices = new short[]{
                0, 1, 2,   // triangle 1
                2, 3, 0    // triangle 2
        };

        // Each sprite takes four vertices and six indices. Example: sprite 2 starts at vertex 8
        // and index offset 12, giving 8, 9, 10, 10, 11, 8. The short cast keeps indices correct
        // only while 4 × particleCount − 1 is at most 32767.
        int totalIndices = particleCount * 6;
        indices = new short[totalIndices];

        for (int spriteIndex = 0; spriteIndex < particleCount; spriteIndex++) {
            int baseVertex = spriteIndex * 4;
            int baseOffset = spriteIndex * 6;

            for (int i = 0; i < 6; i++) {
                indices[baseOffset + i] = (short) (baseVertex + baseSpriteIndices[i]);
            }
        }

        indexBuffer = GlUtil.createShortBuffer(totalIndices);
        indexBuffer.put(indices);
        indexBuffer.position(0);
    }

    @Override
    public void update(long elapsedMs, SensorViewMatrixProvider orientation) {
        float deltaSec = elapsedMs / 1000f;
        Particle[] particleArray = particleSystem.getParticles();
        int particles = particleSystem.getCount();

        for (int i = 0; i < particles; i++) {
            Particle p = particleArray[i];
            p.update(false, elapsedMs, deltaSec);
        }
        // compact runs once after every particle has been advanced, not inside the loop, so the
        // loop's index and count stay fixed while it runs.
        particleSystem.compact();

        lastOrientation = orientation;
    }

    @Override
    public void draw(float[] matrix, FrameBufferObject offScreenBuffer) {
        if (vertexBuffer == null || indexBuffer == null) {
            return;
        }

        // Blend state is set once for all layers and disabled at the end of draw. NORMAL and
        // TRANSPARENT share the premultiplied-alpha over function, with the source weighted by
        // one.
        switch (blendMode) {
            case ADDITIVE:
                GLES20.glEnable(GLES20.GL_BLEND);                     // Enable blending
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);    // Set blend function for additive mode
                break;
            case NORMAL : case TRANSPARENT:
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case MULTIPLIED:
                GLES20.glEnable(GLES20.GL_BLEND);
                // Result is the destination scaled by the source color, with source alpha ignored.
                GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_SRC_COLOR);
                break;
            default:
                // No blending requested
                break;
        }

        int baseFrameIndex = offScreenBuffer.getFramebufferId();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, baseFrameIndex);

        // Each layer is a separate draw, so the vertex, color and texture buffers are repacked
        // once per layer per frame.
        for (int i = 0; i < filterChain.getLayerCount(); i++) {
            int vertexCount = updateBuffers(i, lastOrientation);
            int textureHandle = filterChain.getFilterValue(i);
            // updateBuffers returns a sprite count, not a vertex count, or −1 without an
            // orientation; zero or less skips the draw. Six indices per sprite follows
            // buildIndices.
            if (vertexCount > 0) {
                shader.draw(
                        GLES20.GL_TRIANGLES,
                        matrix,
                        vertexBuffer,
                        3,
                        3 * 4,
                        GlUtil.IDENTITY,
                        texCoordBuffer,
                        textureHandle,
                        uvStride,
                        colorBuffer,
                        indexBuffer,
                        vertexCount * 6 // Setting for indexCount
                );
            }
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * synchronized keeps a repack of the shared arrays and buffers whole. fillColors and
     * fillVertices filter on the same layer in the same particle order, so sprite k gets the color
     * and position of the k-th matching particle.
     */
    private synchronized int updateBuffers(int layer, SensorViewMatrixProvider orientation) {
        if (orientation == null) return -1;
        int particles = particleSystem.getCount();
        Particle[] particleArray = particleSystem.getParticles();

        fillColors(layer, particles, particleArray);

        int vertexCount = fillVertices(layer, particles, particleArray, orientation);

        uploadTexCoords();
        return vertexCount;
    }

    private void fillColors(int currentFrame, int particles, Particle[] particleArray) {
        if (colorBuffer == null) return;

        // A new zeroed array each call leaves slots past the last matching particle at zero rather
        // than holding old colors.
        float[] colorArray = new float[particleCount * 16];
        int filteredParticleCount = 0;

        for (int i = 0; i < particles; i++) {
            Particle p = particleArray[i];
            if (p.getFrame() != currentFrame) {
                continue;
            }

            float[] filterArray = p.getCurrentOffset();
            for (int j = 0; j < 4; j++) {
                // The particle's color values are copied to all four of its vertices, four floats
                // apart, which holds only while getCurrentOffset returns at most four floats.
                // Example: the second matching particle (count 1), corner 2, starts at (1 × 4 + 2)
                // × 4 = 24.
                System.arraycopy(filterArray, 0, colorArray, (filteredParticleCount * 4 + j) * 4, filterArray.length);
            }
            filteredParticleCount++;
        }

        colorBuffer.put(colorArray);
        colorBuffer.position(0);
    }

    private int fillVertices(int filterId, int particles, Particle[] particleArray, SensorViewMatrixProvider orientation) {
        Vector3[] offsets = computeCorners(orientation);
        int filteredParticleCount = 0;
        int vertexOffset = 0;

        for (int i = 0; i < particles; i++) {
            Particle p = particleArray[i];
            // Matching particles are packed contiguously from the start of vertexArray, in the
            // same slots their colors took in fillColors.
            if (p.getFrame() != filterId) {
                continue;
            }

            float[] center = p.getPosition();
            float particleSize = p.getCurrentSize();

            for (int j = 0; j < 4; j++) {
                // Example: center x of 1, size 2 and corner offset x of 0.5 give 1 + 0.5 × 2 = 2.
                vertexArray[vertexOffset++] = center[0] + offsets[j].x * particleSize;
                vertexArray[vertexOffset++] = center[1] + offsets[j].y * particleSize;
                vertexArray[vertexOffset++] = center[2] + offsets[j].z * particleSize;
            }

            filteredParticleCount++;
        }

        // The whole array is uploaded, including entries past the packed sprites; the index count
        // passed to the shader limits the draw to the packed ones.
        vertexBuffer.put(vertexArray);
        vertexBuffer.position(0);
        return filteredParticleCount;
    }

    private void loadTexCoords(int particleCount) {
        // Coordinates for all particleCount sprites are fetched once here and copied into the
        // buffer by uploadTexCoords every frame.
        textureCoords = filterChain.getCoords(particleCount);
    }

    private Vector3[] computeCorners(SensorViewMatrixProvider orientation) {
        float[] forwardVec = orientation.getForward();

        // normalAxis = forward × up and sideAxis = normalAxis × forward, both normalized, span the
        // plane perpendicular to forward. Example with forward (0, 0, −1): normalAxis is (1, 0, 0)
        // and sideAxis is (0, 1, 0).
        direction.set(forwardVec);
        Vector3.cross(direction, worldUp, normalAxis);
        normalAxis.normalize();
        Vector3.cross(normalAxis, direction, sideAxis);
        sideAxis.normalize();

        scratchVector = new Vector3(0, 0, 0);
        scratchVector.add(sideAxis);
        scratchVector.subtract(normalAxis);
        // Corners run (+side, −normal), (−side, −normal), (−side, +normal), (+side, +normal)
        // around the quad, so index triangles 0,1,2 and 2,3,0 cover it without overlap. With the
        // example axes, corner 0 is (−1, 1, 0) before scaling.
        cornerOffsets[0] = scratchVector;

        scratchVector = new Vector3(0, 0, 0);
        scratchVector.subtract(sideAxis);
        scratchVector.subtract(normalAxis);
        cornerOffsets[1] = scratchVector;

        scratchVector = new Vector3(0, 0, 0);
        scratchVector.subtract(sideAxis);
        scratchVector.add(normalAxis);
        cornerOffsets[2] = scratchVector;

        scratchVector = new Vector3(0, 0, 0);
        scratchVector.add(sideAxis);
        scratchVector.add(normalAxis);
        cornerOffsets[3] = scratchVector;

        for (int j = 0; j < 4; j++) {
            // Scaling by spriteSize 0.5 puts each corner half a unit out along both axes, so a
            // quad's edge length equals the particle's size. Example: corner 0 becomes (−0.5, 0.5,
            // 0).
            cornerOffsets[j].scale(spriteSize);
        }

        return cornerOffsets;
    }
}
