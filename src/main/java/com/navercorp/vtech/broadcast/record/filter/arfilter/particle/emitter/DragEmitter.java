/*
 * Emitter for touch-drag triggers. It holds an emission rate, a per-axis spread for where
 * particles appear, and two optional extra-motion ranges, linear and circular, read from an
 * "additionalMove" JSON object. The parser calls the fluent setters and applyAdditionalMove once.
 * Callers then read the rate and ranges and draw random spread offsets per particle.
 */
package com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleEmitter;

import org.json.JSONException;
import org.json.JSONObject;

public class DragEmitter extends Emitter {


    private int emissionRate;
    private EmitterRanges.CircularRange circular;
    private EmitterRanges.StrengthRange linear;
    private float[] emissionRangeVar;

    public DragEmitter(boolean external, String resourceDirectory) {
        super(external, resourceDirectory);
        this.emissionType = ParticleEmitter.TriggerType.TOUCH_DRAG;
    }

    /**
     * Scratch buffer that randomEmissionRange overwrites and returns on every call, so callers
     * must copy it before the next call. Only its first three slots are written.
     */
    private float[] emissionRangeResult = new float[4];

    /**
     * Parses "linear" and "circular" in separate try blocks, so a missing or bad one only leaves
     * that range unset (null) and does not stop the other. A null argument leaves both unset.
     */
    public DragEmitter applyAdditionalMove(JSONObject additionalMove) {

        if (additionalMove == null) {
            return this;
        }

        try {
            JSONObject strength = additionalMove.getJSONObject("linear");
            if (strength != null) {
                linear = new EmitterRanges.StrengthRange(strength);
            }
        } catch (JSONException e) {
            e.printStackTrace();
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

    public DragEmitter setEmissionRate(int emissionRate) {
        this.emissionRate = emissionRate;
        return this;
    }

    public DragEmitter setEmissionRangeVar(float[] emissionRangeVar) {
        this.emissionRangeVar = emissionRangeVar;
        return this;
    }

    /**
     * Returns a per-axis offset in [-var, var) for x, y and z. It requires setEmissionRangeVar to
     * have been given at least three values. For example, var 4 with a draw of 0.25 gives 4 * -0.5
     * = -2.
     */
    public float[] randomEmissionRange() {
        emissionRangeResult[0] = (float) (emissionRangeVar[0] * ((Math.random() - 0.5) * 2.0));
        emissionRangeResult[1] = (float) (emissionRangeVar[1] * ((Math.random() - 0.5) * 2.0));
        emissionRangeResult[2] = (float) (emissionRangeVar[2] * ((Math.random() - 0.5) * 2.0));
        return emissionRangeResult;
    }

    public int getEmissionRate() {
        return emissionRate;
    }

    public EmitterRanges.CircularRange getCircular() {
        return circular;
    }
    public EmitterRanges.StrengthRange getLinear() {
        return linear;
    }

}
