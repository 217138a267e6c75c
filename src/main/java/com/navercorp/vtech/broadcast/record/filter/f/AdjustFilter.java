package com.navercorp.vtech.broadcast.record.filter.f;

import android.content.Context;

import com.navercorp.vtech.broadcast.record.filter.GlProgramFilter;

/**
 * The last pass of the skin smoothing chain: how strongly the smoothed picture is applied.
 */
public class AdjustFilter extends GlProgramFilter {
    private float strength = 1.0f;

    public AdjustFilter(Context context) {
        super(context);
    }

    public void setStrength(float strength) {
        this.strength = strength;
        setUniform("strength", strength);
    }

    public float getStrength() {
        return strength;
    }
}
