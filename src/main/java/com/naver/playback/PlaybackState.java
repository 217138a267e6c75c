/*
 * Lists the lifecycle states of playback, sends them between processes as their ordinal, and
 * through TransitionRules says which state changes are allowed and which states count as active.
 * TransitionRules keeps one fixed list of allowed targets per state and answers each query by a
 * lookup in the list for the old state.
 */
package com.naver.playback;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public enum PlaybackState implements Parcelable {
    IDLE,
    PREPARING_SOURCE,
    LOADING_SOURCE,
    PLAYING,
    PAUSED,
    COMPLETED,
    SKIPPED,
    STOPPED,
    ERROR;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the ordinal is written, so both sides must share the same constant order; inserting or
     * reordering constants changes what every number means.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<PlaybackState> CREATOR = new Parcelable.Creator<PlaybackState>() {
        @Override
        public PlaybackState createFromParcel(Parcel source) {
            // Indexes values() with the read int; anything outside 0 to 8 throws
            // ArrayIndexOutOfBoundsException.
            return PlaybackState.values()[source.readInt()];
        }

        @Override
        public PlaybackState[] newArray(int size) {
            return new PlaybackState[size];
        }
    };

    public static class TransitionRules {

        private static final List<PlaybackState> preparingTransitions = Arrays.asList(
                LOADING_SOURCE, STOPPED, SKIPPED, ERROR
        );

        private static final List<PlaybackState> loadingTransitions = Arrays.asList(
                PLAYING, PAUSED, STOPPED, SKIPPED, ERROR
        );

        private static final List<PlaybackState> playingTransitions = Arrays.asList(
                IDLE, PAUSED, COMPLETED, STOPPED, SKIPPED, ERROR
        );

        private static final List<PlaybackState> pausedTransitions = Arrays.asList(
                IDLE, PLAYING, STOPPED, SKIPPED, ERROR
        );

        private static final List<PlaybackState> completedTransitions = Arrays.asList(
                IDLE, PLAYING, STOPPED, SKIPPED, ERROR
        );

        private static final List<PlaybackState> skippedTransitions = Arrays.asList(
                IDLE, PREPARING_SOURCE, PLAYING, STOPPED, ERROR
        );

        private static final List<PlaybackState> stoppedTransitions = Arrays.asList(
                IDLE, PREPARING_SOURCE
        );

        private static final List<PlaybackState> errorTransitions = Arrays.asList(
                IDLE, PREPARING_SOURCE
        );

        /**
         * True only for PLAYING, PAUSED and COMPLETED; every other state falls out of the switch
         * to false, and a null state makes the switch throw NullPointerException.
         */
        public static boolean isActive(PlaybackState state) {
            switch (state) {
                case PLAYING:
                case PAUSED:
                case COMPLETED:
                    return true;
            }
            return false;
        }

        /**
         * IDLE may move to any other state, and every other state only to a target in its own
         * list. No list contains its own state, so no state transitions to itself: PAUSED to
         * PAUSED is false, while PAUSED to PLAYING is true. STOPPED and ERROR can move only to
         * IDLE or PREPARING_SOURCE.
         */
        public static boolean canTransition(@NonNull PlaybackState oldState, @NonNull PlaybackState newState) {
            switch (oldState) {
                case IDLE:
                    return newState != IDLE;
                case PREPARING_SOURCE:
                    return preparingTransitions.contains(newState);
                case LOADING_SOURCE:
                    return loadingTransitions.contains(newState);
                case PLAYING:
                    return playingTransitions.contains(newState);
                case PAUSED:
                    return pausedTransitions.contains(newState);
                case COMPLETED:
                    return completedTransitions.contains(newState);
                case SKIPPED:
                    return skippedTransitions.contains(newState);
                case STOPPED:
                    return stoppedTransitions.contains(newState);
                case ERROR:
                    return errorTransitions.contains(newState);
            }
            // Reached only by a constant without a case; every current state returns above.
            return false;
        }
    }
}
