/*
 * Holds the JSON body of a like reaction: reaction type, guest token, timestamp and category id.
 * Instances come from the nested Builder. The Builder fixes the reaction type to "like", takes the
 * token and timestamp in its constructor, lets the category be set afterwards, and hands itself to
 * the private constructor, which copies each field. The public setters still let any field change
 * after build.
 */
package com.naver.naveraudio.network.api.body;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * With NON_EMPTY, Jackson leaves null or empty string fields out of the JSON, so a reaction built
 * without setCategoryId carries no categoryId key.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonSerialize
public class LikeReaction {

    private String reactionType;
    private String guestToken;
    private long timestamp;
    private String categoryId;

    /**********************************************************************************************
     * Getter & Setter
     **********************************************************************************************/
    public String getCategoryId() {
        return categoryId;
    }

    public String getGuestToken() {
        return guestToken;
    }

    public String getReactionType() {
        return reactionType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setReactionType(String reactionType) {
        this.reactionType = reactionType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "LikeReaction{" +
                "reactionType='" + reactionType + '\'' +
                ", guestToken='" + guestToken + '\'' +
                ", timestamp=" + timestamp +
                ", categoryId='" + categoryId + '\'' +
                '}';
    }

    /**********************************************************************************************
     * Inner Class
     **********************************************************************************************/

    public static class Builder {

        /**
         * Category values meant for setCategoryId; the builder does not check that a given id is
         * one of them.
         */
        public static final String CATEGORY_AUDIOBOOK = "audiobook";
        public static final String CATEGORY_EPISODE = "episode";

        private static final String DEFAULT_REACTION_TYPE = "like";

        private final String reactionType;
        private final String guestToken;
        private final long timestamp;
        private String categoryId;

        /**
         * Token and timestamp are final and set only here; the reaction type is always
         * DEFAULT_REACTION_TYPE because no builder method changes it.
         */
        public Builder(String guestToken, long timestamp) {
            this.reactionType = DEFAULT_REACTION_TYPE;
            this.guestToken = guestToken;
            this.timestamp = timestamp;
        }

        /**
         * Each call makes a new LikeReaction from the builder's current values, so calling
         * setCategoryId between two builds gives two reactions with different categories.
         */
        public LikeReaction build() {
            return new LikeReaction(this);
        }

        public Builder setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }
    }

    /**
     * Private, so the Builder is the only way to construct one; it copies the four values, and
     * later builder changes do not reach this instance.
     */
    private LikeReaction(Builder builder) {
        reactionType = builder.reactionType;
        guestToken = builder.guestToken;
        timestamp = builder.timestamp;
        categoryId = builder.categoryId;
    }
}
