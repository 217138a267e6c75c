/*
 * Emitter for press-style triggers. The trigger type is supplied by the caller, so the same class
 * serves both press and long-press. It holds a count of particles per press and a per-axis spread
 * for where they appear. It can also hold an optional circular-motion range from an
 * "additionalMove" object. The parser sets these once; randomEmissionRange then draws offsets per
 * particle.
 */
package com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleEmitter;

import org.json.JSONException;
import org.json.JSONObject;

public class PressEmitter extends Emitter {

    private int emissionCountPerPress;
    private EmitterRanges.CircularRange circular;
    private float[] emissionRangeVar;

    /**
     * Unlike the other subclasses, the trigger type comes from the parser rather than being fixed
     * here.
     */
    public PressEmitter(boolean external, String resourceDirectory, ParticleEmitter.TriggerType triggerType) {
        super(external, resourceDirectory);
        this.emissionType = triggerType;

    }

    /**
     * Scratch buffer shared by every randomEmissionRange call; copy it before calling again. Slot
     * 3 is never written.
     */
    private float[] emissionRangeResult = new float[4];

    /**
     * Only "circular" is read. When it is absent or malformed, the exception is printed and
     * circular stays null. A null argument also leaves it null.
     */
    public PressEmitter applyAdditionalMove(JSONObject additionalMove) {

        if (additionalMove == null) {
            return this;
        }

        try {
            JSONObject circular = additionalMove.getJSONObject("circular");
            if (circular != null) {
                this.circular = new EmitterRanges.CircularRange(circular);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }


    public PressEmitter setEmissionCountPerPress(int emissionCountPerPress) {
        this.emissionCountPerPress = emissionCountPerPress;
        return this;
    }

    public PressEmitter setEmissionRangeVar(float[] emissionRangeVar) {
        this.emissionRangeVar = emissionRangeVar;
        return this;
    }

    /**
     * Offset per axis in [-var, var); needs setEmissionRangeVar with at least three values.
     */
    public float[] randomEmissionRange() {
        emissionRangeResult[0] = (float) (emissionRangeVar[0] * ((Math.random() - 0.5) * 2.0));
        emissionRangeResult[1] = (float) (emissionRangeVar[1] * ((Math.random() - 0.5) * 2.0));
        emissionRangeResult[2] = (float) (emissionRangeVar[2] * ((Math.random() - 0.5) * 2.0));
        return emissionRangeResult;
    }

    public int getEmissionCountPerPress() {
        return emissionCountPerPress;
    }

    public EmitterRanges.CircularRange getCircular() {
        return circular;
    }
}
