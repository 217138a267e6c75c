/*
 * Base particle emitter: a holder of the settings shared by every trigger type. These are size at
 * three stages, energy, start and end colours, velocity and acceleration, each with a range or
 * variance, plus a texture. The parser fills it through chained setters, then attaches the texture
 * with applyTexture. At spawn time the random* methods draw per-particle values from the stored
 * ranges. The vector and colour arrays are kept by reference, and every random* method that reads
 * one needs its setter to have run first.
 */
package com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleEmitter;

public class Emitter {
    /**
     * Held as a float although the setter takes an int.
     */
    private float particleCountMax;

    private float sizeStartMin;
    private float sizeStartMax;

    private float sizeMiddleMin;
    private float sizeMiddleMax;

    private float sizeEndMin;
    private float sizeEndMax;

    private float energyMin;
    private float energyMax;

    private float[] colorStart;
    private float[] colorStartVar;
    private float[] colorEnd;
    private float[] colorEndVar;

    private float[] velocity;
    private float[] velocityVar;

    private float[] acceleration;
    private float[] accelerationVar;

    private TextureResource texture;
    private boolean external;
    private String resourceDirectory;

    /**
     * Subclass constructors overwrite this; a plain Emitter keeps NONE.
     */
    protected ParticleEmitter.TriggerType emissionType;

    public Emitter(boolean external, String resourceDirectory) {
        this.external = external;
        this.resourceDirectory = resourceDirectory;
        emissionType = ParticleEmitter.TriggerType.NONE;
    }

    public Emitter setParticleCountMax(int particleCountMax) {
        this.particleCountMax = particleCountMax;
        return this;
    }

    public float getParticleCountMax() {
        return particleCountMax;
    }

    public Emitter setSizeEnd(int sizeEndMin, int sizeEndMax) {
        this.sizeEndMin = sizeEndMin;
        this.sizeEndMax = sizeEndMax;
        return this;
    }

    public Emitter setEnergy(int energyMin, int energyMax) {
        this.energyMin = energyMin;
        this.energyMax = energyMax;
        return this;
    }

    /**
     * Uniform in [min, max). For example, min 2 and max 6 with a draw of 0.25 give 3. If min
     * exceeds max, the result lies in (max, min].
     */
    public float randomSizeEnd() {
        return this.sizeEndMin + ((this.sizeEndMax - this.sizeEndMin) * (float) Math.random());
    }

    public float randomEnergy() {
        return energyMin + (energyMax - energyMin) * (float) Math.random();
    }

    /**
     * Returns true as soon as any channel of colorStart, or of colorEnd at the same index, is
     * below 1, and false only when every checked channel is at least 1. It walks colorStart's
     * length, so colorEnd must be at least as long, and both must be set.
     */
    public boolean hasVisibleParticles() {
        boolean visible = false;
        for (int i = 0; i < colorStart.length; i++) {
            if (colorStart[i] < 1.0f) {
                visible = true;
                break;
            } else if (colorEnd[i] < 1.0f) {
                visible = true;
                break;
            }
        }
        return visible;
    }

    public float[] randomColorStart() {
        return randomColor(colorStart, colorStartVar);
    }

    public float[] randomColorEnd() {
        return randomColor(colorEnd, colorEndVar);
    }

    public TextureResource getTexture() {
        return this.texture;
    }

    // each channel varies by up to +/- its variance and is capped at 1
    private float[] randomColor(float[] from, float[] fromVar) {
        // Returns a new array on each call, unlike the vector methods. There is no lower bound, so
        // a channel can go below 0. For example, a start of 0.9 with variance 0.2 and a draw of
        // 1.0 gives 1.1, which is capped to 1.0.
        float[] result = new float[] {
                from[0] + fromVar[0] * (float) ((Math.random() - 0.5) * 2.0f),
                from[1] + fromVar[1] * (float) ((Math.random() - 0.5) * 2.0f),
                from[2] + fromVar[2] * (float) ((Math.random() - 0.5) * 2.0f),
                from[3] + fromVar[3] * (float) ((Math.random() - 0.5) * 2.0f),
        };
        for (int i = 0; i < 4; i++) {
            if (result[i] > 1.0f) {
                result[i] = 1.0f;
            }
        }
        return result;
    }
    public Emitter setSizeStart(int min, int max) {
        sizeStartMin = min;
        sizeStartMax = max;
        return this;
    }
    public Emitter setSizeMiddle(int min, int max) {
        sizeMiddleMin = min;
        sizeMiddleMax = max;
        return this;
    }

    public Emitter setVelocity(float[] velocity, float[] velocityVar) {
        this.velocity = velocity;
        this.velocityVar = velocityVar;
        return this;
    }

    public Emitter setAcceleration(float[] acceleration, float[] accelerationVar) {
        this.acceleration = acceleration;
        this.accelerationVar = accelerationVar;
        return this;
    }

    public Emitter setColorStart(float[] colorStart, float[] colorStartVar) {
        this.colorStart = colorStart;
        this.colorStartVar = colorStartVar;
        return this;
    }

    public Emitter setColorEnd(float[] colorEnd, float[] colorEndVar) {
        this.colorEnd = colorEnd;
        this.colorEndVar = colorEndVar;
        return this;
    }

    public float randomSizeStart() {
        return this.sizeStartMin + ((this.sizeStartMax - this.sizeStartMin) * (float) Math.random());
    }

    public float randomSizeMiddle() {
        return this.sizeMiddleMin + ((this.sizeMiddleMax - this.sizeMiddleMin) * (float) Math.random());
    }

    public ParticleEmitter.TriggerType getEmissionType() {
        return emissionType;
    }

    /**
     * Writes into and returns the caller's array; needs setAcceleration first.
     */
    public float[] randomAcceleration(float[] result) {
        result[0] = acceleration[0] + accelerationVar[0] * (float) ((Math.random() - 0.5) * 2.0f);
        result[1] = acceleration[1] + accelerationVar[1] * (float) ((Math.random() - 0.5) * 2.0f);
        result[2] = acceleration[2] + accelerationVar[2] * (float) ((Math.random() - 0.5) * 2.0f);
        return result;
    }

    /**
     * Writes into and returns the caller's array; needs setVelocity first.
     */
    public float[] randomVelocity(float[] result) {
        result[0] = velocity[0] + velocityVar[0] * (float) ((Math.random() - 0.5) * 2.0f);
        result[1] = velocity[1] + velocityVar[1] * (float) ((Math.random() - 0.5) * 2.0f);
        result[2] = velocity[2] + velocityVar[2] * (float) ((Math.random() - 0.5) * 2.0f);
        return result;
    }

    /**
     * Copies this emitter's external flag and directory into the texture before keeping it, so the
     * texture's getFullPath resolves against the emitter's resource directory. The texture must
     * not be null.
     */
    public void applyTexture(TextureResource texture) {
        texture.setSource(external, resourceDirectory);
        this.texture = texture;
    }
}
