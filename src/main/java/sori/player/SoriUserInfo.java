/*
 * Value object for the signed-in user, passed to Sori.setUserInfo. It is built only through
 * Builder, which requires a non-empty user id and optionally takes an AgeGroup token. It has no
 * setters, so an instance keeps the values captured at build time.
 */
package sori.player;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.demographics.AgeGroup;

public class SoriUserInfo {
    private String userId;
    private AgeGroup genderAgeToken;

    public AgeGroup getGenderAgeToken() {
        return genderAgeToken;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "SoriUserInfo{"
            + "userId='" + userId + '\''
            + ", genderAgeToken=" + genderAgeToken
            + '}';
    }

    /**
     * Private, so Builder.build is the only way to create one.
     */
    private SoriUserInfo(Builder builder) {
        userId = Builder.getUserId(builder);
        genderAgeToken = Builder.getGenderAgeToken(builder);
    }

    public static class Builder {
        private String userId;
        private AgeGroup genderAgeToken;

        /**
         * Null and empty ids both throw IllegalArgumentException. The age token stays null unless
         * setGenderAgeToken is called.
         */
        public Builder(@NonNull String userId) {
            if (TextUtils.isEmpty(userId)) {
                throw new IllegalArgumentException("userId == null");
            }
            this.userId = userId;
        }

        static String getUserId(Builder builder) {
            return builder.userId;
        }

        static AgeGroup getGenderAgeToken(Builder builder) {
            return builder.genderAgeToken;
        }

        public SoriUserInfo build() {
            return new SoriUserInfo(this);
        }

        public Builder setGenderAgeToken(AgeGroup token) {
            this.genderAgeToken = token;
            return this;
        }
    }
}
