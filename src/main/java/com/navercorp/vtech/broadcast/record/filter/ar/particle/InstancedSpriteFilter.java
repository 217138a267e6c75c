/*
 * Renders all of an emitter's live particles as camera-facing quads in a single indexed draw,
 * textured from one TextureAtlas. update advances and compacts the particles and stores the latest
 * orientation. draw calls applyOrientation, which rebuilds colors, corner positions and
 * per-particle atlas coordinates for every particle, then sets blending, binds the offscreen
 * framebuffer and draws six indices per particle. The constructor runs reset first, because the
 * atlas it creates sizes the texture coordinate buffer. It then fills every buffer once from the
 * orientation it receives. No particle is filtered out by frame; each particle's atlas region
 * comes from fillCoords.
 */
package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import android.content.Context;
import android.opengl.GLES20;

import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.Emitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.TextureResource;
import com.navercorp.vtech.broadcast.record.filter.particle.engine.texture.TextureAtlas;
import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.broadcast.record.gles.SensorViewMatrixProvider;
import com.navercorp.vtech.broadcast.record.gles.ShaderProgram2;
import com.navercorp.vtech.util.opengl.math.Vector3;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class InstancedSpriteFilter implements ParticleRenderable {
    /**
     * Floats per sprite: four corners times three coordinates.
     */
    private final int verticesPerSprite = 12;
    private Vector3 scratchVector;
    private TextureAtlas spriteAtlas;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShaderProgram2 shader;
    private TextureResource.BlendMode blendMode;
    private ShortBuffer indexBuffer;
    private short[] indices;
    private ParticleEmitter particleSystem;
    private InteractionAction settings;
    private Context context;
    private final float spriteSize = 0.5f;
    /**
     * Byte stride of texture coordinates handed to the shader.
     */
    private final int uvStride = 8;
    private Vector3 direction = new Vector3();
    private Vector3 worldUp = new Vector3(0.0f, 1.0f, 0.0f);
    private Vector3 sideAxis = new Vector3();
    private Vector3 normalAxis = new Vector3();
    private Vector3[] cornerOffsets = new Vector3[4];
    private float[] vertexArray;
    private int particleCount;
    private boolean useTextureColor;
    private TextureResource particleConfig;
    /**
     * Starts as the constructor argument and is replaced by each update. draw rebuilds the buffers
     * from it; while it is null, applyOrientation returns early and the previous buffer contents
     * are drawn.
     */
    private SensorViewMatrixProvider lastOrientation;
    /**
     * Cached atlas texture, refreshed whenever reset replaces the atlas, so draw always samples
     * the current one.
     */
    private int textureHandle;
    private FloatBuffer colorBuffer;

    public InstancedSpriteFilter(Context context, Emitter config, ParticleEmitter particleSystem, InteractionAction settings, SensorViewMatrixProvider orientation) {
        scratchVector = new Vector3(0f, 0f, 0f);

        this.context = context;
        this.particleCount = (int) config.getParticleCountMax();
        this.particleSystem = particleSystem;
        this.settings = settings;
        this.useTextureColor = config.hasVisibleParticles();

        this.particleConfig = config.getTexture();
        // reset creates the atlas, so it must follow the field assignments above and precede
        // sizing texCoordBuffer from it.
        reset();

        this.texCoordBuffer = GlUtil.createFloatBuffer(spriteAtlas.getCoordCount());

        vertexArray = new float[verticesPerSprite * particleCount];
        this.vertexBuffer = GlUtil.createFloatBuffer(verticesPerSprite * particleCount);
        this.blendMode = config.getTexture().getBlendMode();

        if (useTextureColor) {
            this.colorBuffer = GlUtil.createFloatBuffer(this.particleCount * 16); // 4 * 4
        }

        lastOrientation = orientation;

        buildIndices(particleCount);
        // Fills the buffers up front so a draw before the first update already has data, provided
        // orientation is non-null.
        applyOrientation(orientation);
    }

    private void uploadColors() {
        if (colorBuffer == null) {
            return;
        }

        // A new zeroed array each call. Particle i's color fills the four vertex slots that start
        // at float 16 × i. Example: particle 3, corner 1 starts at (3 × 4 + 1) × 4 = 52. This
        // layout holds only while getCurrentOffset returns at most four floats.
        float[] colorArray = new float[particleCount * 16];
        int particles = particleSystem.getCount();
        Particle[] particleArray = particleSystem.getParticles();

        for (int i = 0; i < particles; i++) {
            float[] filterArray = particleArray[i].getCurrentOffset();
            for (int j = 0; j < 4; j++) {
                System.arraycopy(filterArray, 0, colorArray, (i * 4 + j) * 4, filterArray.length);
            }
        }

        colorBuffer.put(colorArray);
        colorBuffer.position(0);
    }

    private void uploadParticleData() {
        int particles = particleSystem.getCount();
        Particle[] particleArray = particleSystem.getParticles();

        // The atlas gets the same particle array and count that fillVertices walks, so sprite i's
        // coordinates line up with its vertices.
        float[] frameCoords = spriteAtlas.fillCoords(particleArray, particles);
        texCoordBuffer.put(frameCoords);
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
        if (useTextureColor) {
            shader = new ShaderProgram2(ShaderProgram2.TextureTarget.TEXTURE_2D_COLOR);
        } else {
            shader = new ShaderProgram2(ShaderProgram2.TextureTarget.TEXTURE_2D);
        }

        spriteAtlas = new TextureAtlas(context, particleCount, particleConfig);
        textureHandle = spriteAtlas.getTextureId();
    }

    @Override
    public void release() {
        // Nulling vertexBuffer afterwards makes draw return at its first check.
        shader.release();
        spriteAtlas.release();
        texCoordBuffer = null;
        vertexBuffer = null;
        colorBuffer = null;
    }

    private void fillVertices(SensorViewMatrixProvider orientation) {
        Vector3[] offsets = computeCorners(orientation);

        int particles = particleSystem.getCount();
        Particle[] particleArray = particleSystem.getParticles();

        int vertexOffset = 0;
        // Sprite i's corners start at float 12 × i, matching vertices 4i to 4i + 3 in
        // buildIndices. Example: sprite 2 starts at float 24.
        for (int i = 0; i < particles; i++) {
            float[] center = particleArray[i].getPosition();
            float particleSize = particleArray[i].getCurrentSize();

            for (int j = 0; j < 4; j++) {
                // Example: center x of 1, size 2 and corner offset x of 0.5 give 1 + 0.5 × 2 = 2.
                vertexArray[vertexOffset++] = center[0] + offsets[j].x * particleSize;
                vertexArray[vertexOffset++] = center[1] + offsets[j].y * particleSize;
                vertexArray[vertexOffset++] = center[2] + offsets[j].z * particleSize;
            }
        }

        vertexBuffer.put(vertexArray);
        vertexBuffer.position(0);
    }

    @Override
    public void update(long elapsedMs, SensorViewMatrixProvider orientation) {
        float deltaSec = elapsedMs / 1000f;
        Particle[] particleArray = this.particleSystem.getParticles();
        int particles = this.particleSystem.getCount();

        for (int i = 0; i < particles; i++) {
            Particle p = particleArray[i];
            p.update(false, elapsedMs, deltaSec);
        }
        // compact runs once after every particle has been advanced, so the loop's index and count
        // stay fixed while it runs.
        particleSystem.compact();

        lastOrientation = orientation;
    }

    /**
     * Corners lie in the plane perpendicular to forward. If forward is parallel to worldUp, the
     * world z axis takes its place in the first cross product.
     */
    private Vector3[] computeCorners(SensorViewMatrixProvider orientation) {
        float[] forwardVec = orientation.getForward();

        direction.set(forwardVec);
        Vector3.cross(direction, worldUp, normalAxis);
        // Example: forward (0, 1, 0) gives a zero cross product with up, so the z axis is used;
        // normalAxis becomes (1, 0, 0) and sideAxis (0, 0, 1).
        if (normalAxis.x == 0f && normalAxis.y == 0f && normalAxis.z == 0f) {
            Vector3.cross(direction, new Vector3(0.0f, 0.0f, 1.0f), normalAxis);
        }
        normalAxis.normalize();
        Vector3.cross(normalAxis, direction, sideAxis);
        sideAxis.normalize();

        // Corners run (+side, −normal), (−side, −normal), (−side, +normal), (+side, +normal)
        // around the quad, matching the index triangles 0,1,2 and 2,3,0. Each corner is a new
        // vector so the array entries never alias.
        scratchVector = new Vector3(0, 0, 0);
        scratchVector.add(sideAxis);
        scratchVector.subtract(normalAxis);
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
            // Scaling by 0.5 puts corners half a unit out along both axes, so a quad's edge length
            // equals the particle's size.
            cornerOffsets[j].scale(spriteSize);
        }

        return cornerOffsets;
    }

    @Override
    public void draw(float[] matrix, FrameBufferObject offScreenBuffer) {
        if (vertexBuffer == null || indexBuffer == null) {
            return;
        }

        // The sprite count is read before applyOrientation, which packs that many particles; six
        // indices are drawn per sprite.
        int vertexCount = this.particleSystem.getCount();

        // Every draw repacks all buffers from the orientation stored by update, even when update
        // has not run since the last draw.
        applyOrientation(lastOrientation);

        // NORMAL and TRANSPARENT use the premultiplied-alpha over function. MULTIPLIED scales the
        // destination by the source color. Other modes leave blending as it was, and it is
        // disabled after the draw.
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
                GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_SRC_COLOR);
                break;
            default:
                break;
        }
        int baseFrameIndex = offScreenBuffer.getFramebufferId();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, baseFrameIndex);

        // One call covers every particle, since all of them share the single atlas texture.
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

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * synchronized keeps a repack of the shared arrays and buffers whole. The three steps write
     * separate buffers, so their order does not change the result.
     */
    private synchronized void applyOrientation(SensorViewMatrixProvider orientation) {
        if (orientation == null) return;

        uploadColors();
        fillVertices(orientation);
        uploadParticleData();
    }

    private void buildIndices(int particleCount) {
        short[] baseSpriteIndices = new short[]{
                0, 1, 2, // First triangle
                2, 3, 0  // Second triangle
        };

        // Example: sprite 2 starts at vertex 8 and index offset 12, giving 8, 9, 10, 10, 11, 8.
        // The short cast keeps indices correct only while 4 × particleCount − 1 is at most 32767.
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
}
