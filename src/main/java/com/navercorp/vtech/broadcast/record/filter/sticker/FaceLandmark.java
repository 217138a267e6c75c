/*
 * Resolves named face points to coordinates in the flat shape array of a FaceInfo, where point i
 * sits at positions 2i (x) and 2i+1 (y). Each constant holds one index or two indices. With two
 * indices the point is their midpoint. The constructor links each declared partner back to the
 * constant that names it, so the links run both ways, and getPoint of a linked constant returns
 * its partner's point. A static map lets callers look up a constant by a lowercased name with
 * underscores removed.
 */
package com.navercorp.vtech.broadcast.record.filter.sticker;

import android.graphics.PointF;

import com.navercorp.vtech.facedetectionlib.FaceInfo;

import java.util.HashMap;

public enum FaceLandmark {

    LEFT_EYE(new Builder().setPrimaryIndex(52).setSecondaryIndex(55)),
    /**
     * Naming LEFT_EYE here also sets LEFT_EYE.partner to RIGHT_EYE in the constructor. A partner
     * must be declared earlier in the list so that it exists when this constant is built.
     */
    RIGHT_EYE(new Builder().setPrimaryIndex(58).setSecondaryIndex(61).setPartner(LEFT_EYE)),
    CENTER_OF_EYES(new Builder().setPrimaryIndex(43)),
    NOSE(new Builder().setPrimaryIndex(46)),
    LEFT_NOSTRIL(new Builder().setPrimaryIndex(82)),
    RIGHT_NOSTRIL(new Builder().setPrimaryIndex(83).setPartner(LEFT_NOSTRIL)),
    LEFT_JAW(new Builder().setPrimaryIndex(12)),
    RIGHT_JAW(new Builder().setPrimaryIndex(20).setPartner(LEFT_JAW)),
    LEFT_CHEEK(new Builder().setPrimaryIndex(7)),
    RIGHT_CHEEK(new Builder().setPrimaryIndex(25).setPartner(LEFT_CHEEK)),
    TOP_MOUTH(new Builder().setPrimaryIndex(87)),
    BOTTOM_MOUTH(new Builder().setPrimaryIndex(93)),
    JAW(new Builder().setPrimaryIndex(16)),
    MOUTH(new Builder().setPrimaryIndex(98)),
    LEFT_EAR(new Builder().setPrimaryIndex(2)),
    RIGHT_EAR(new Builder().setPrimaryIndex(30).setPartner(LEFT_EAR));


    public int firstIndex;
    public int secondIndex = -1;
    public FaceLandmark partner;
    static HashMap<String, FaceLandmark> byName = new HashMap<>();
    

    FaceLandmark(Builder builder){
        firstIndex = builder.primaryIndex;
        secondIndex = builder.secondaryIndex;
        partner = builder.partner;

        // This back link is the only way the earlier constant gets its partner. After it runs,
        // LEFT_EYE.getPoint resolves to RIGHT_EYE's indices, and RIGHT_EYE.getPoint resolves to
        // LEFT_EYE's.
        if(partner != null) partner.partner = this;
    }

    static {

        for(FaceLandmark landmark : FaceLandmark.values()) {
            // CENTER_OF_EYES becomes "centerofeyes". toLowerCase uses the default locale.
            String key = landmark.toString().toLowerCase().replaceAll("_", "");
            byName.put(key, landmark);
        }
    }

    public static final class Builder {
        public FaceLandmark partner;
        private int secondaryIndex;
        private int primaryIndex;

        public Builder setPartner(FaceLandmark partner) {
            this.partner = partner;
            return this;
        }

        public Builder setSecondaryIndex(int index) {
            this.secondaryIndex = index;
            return this;
        }

        /**
         * The secondary index is set equal to the primary one, so a single-index landmark computes
         * to one point. A setSecondaryIndex call only counts if it comes after this call.
         */
        public Builder setPrimaryIndex(int index) {
            this.primaryIndex = index;
            this.setSecondaryIndex(index);
            return this;
        }
    }

    private PointF computePoint(FaceInfo faceInfo){
        float[] shape = faceInfo.getShape();
        // For index 52 this reads shape[104] and shape[105].
        float x1 = shape[firstIndex * 2], y1 = shape[firstIndex * 2 + 1];
        if(firstIndex == secondIndex){
            return new PointF(x1, y1);
        }
        float x2 = shape[secondIndex * 2], y2 =  shape[secondIndex * 2 + 1];
        // For LEFT_EYE this averages shape points 52 and 55.
        return new PointF((x1 + x2)/ 2, (y1 + y2)/ 2);
    }
    public PointF getPoint(FaceInfo faceInfo){
        if(partner != null){
            return partner.computePoint(faceInfo);
        }
        return computePoint(faceInfo);
    }
    public static FaceLandmark fromName(String name) {
        // Underscores are not removed here. "lefteye" or "LeftEye" finds LEFT_EYE, but "left_eye"
        // falls back to CENTER_OF_EYES. A null name throws NullPointerException.
        name = name.toLowerCase();
        FaceLandmark landmark = byName.get(name);
        if(landmark == null){
            return FaceLandmark.CENTER_OF_EYES;
        }

        return landmark;
    }
}
