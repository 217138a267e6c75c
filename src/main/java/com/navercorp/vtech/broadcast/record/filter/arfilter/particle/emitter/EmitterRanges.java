/*
 * Random integer ranges for an emitter's extra motion: a linear strength range, plus an
 * angular-velocity range and a radius range for circular motion. Each range reads its bounds from
 * a JSON object when built. Draws use a truncating cast.
 */
package com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class EmitterRanges {

    public static class StrengthRange {
        int min;
        int max;

        /**
         * Both keys are required; a missing or non-integer value throws JSONException.
         */
        public StrengthRange(JSONObject strength) throws JSONException {
            min = strength.getInt("strengthMin");
            max = strength.getInt("strengthMax");
        }

        /**
         * The cast truncates toward zero, so with max above min the result is in [min, max) and
         * max itself is never returned. For example, min 10 and max 20 with a draw of 0.99 give 10
         * + 9 = 19.
         */
        public int randomStrength() {
            return min + (int)((max - min) * Math.random());
        }
    }

    public static class CircularRange {
        private int angularVelocityMin;
        private int angularVelocityMax;
        private int radiusMin;
        private int radiusMax;

        /**
         * All four keys are required, or JSONException is thrown.
         */
        public CircularRange(JSONObject circular) throws JSONException {
            angularVelocityMin = circular.getInt("angularVelocityMin");
            angularVelocityMax = circular.getInt("angularVelocityMax");
            radiusMin = circular.getInt("radiusMin");
            radiusMax = circular.getInt("radiusMax");
        }

        public int randomAngularVelocity() {
            return angularVelocityMin + (int)((angularVelocityMax - angularVelocityMin) * Math.random());
        }

        public int randomRadius() {
            return radiusMin + (int)((radiusMax - radiusMin) * Math.random());
        }
    }

}
