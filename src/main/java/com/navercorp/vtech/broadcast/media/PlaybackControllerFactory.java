/*
 * Builds playback controllers over a RecordingState that tracks a position with a StopWatch.
 * create() returns either a controller that forwards every call to the state or a read-only one
 * that only reads the position and paused flag and ignores seek, pause and resume. Because both
 * kinds delegate to the state object they are given, a read-only controller built on the same
 * state sees changes made through a recording one.
 */
package com.navercorp.vtech.broadcast.media;

import com.navercorp.vtech.broadcast.record.StopWatch;

class PlaybackControllerFactory {
    static PlaybackController create(RecordingState state, boolean readOnly) {
        return readOnly ? new ReadOnlyPlaybackController(state) : new RecordingPlaybackController(state);
    }

    interface PlaybackController {
        void seekTo(long ns);
        boolean isPaused();
        boolean isReadOnly();
        long getPosition();
        void resume();
        void pause();
    }

    static class RecordingState {
        private final StopWatch session = new StopWatch();
        private boolean paused = false;
        /**
         * Position in microseconds captured at the first pause; later pauses leave it unchanged.
         */
        private long pausedMicros = 0;

        private synchronized long getPosition() {
            return session.elapsedMicros();
        }

        private synchronized void resume() {
            // Resuming restarts the watch offset by the saved point: after a pause at 5,000,000 µs
            // the offset becomes 5,000,000,000 ns (micros times 1000).
            long resumeMicros = paused ? pausedMicros : session.elapsedMicros();
            paused = false;
            session.reset();
            session.setOffsetNanos(resumeMicros * 1000L);
            session.mark();
        }

        private synchronized void pause() {
            // Guarded so repeated pause() calls keep the first paused position.
            if (!paused) pausedMicros = session.elapsedMicros();
            paused = true;
            session.mark();
        }

        private synchronized boolean isPaused() {
            return paused;
        }

        /**
         * Takes nanoseconds while getPosition() reports microseconds; it also clears the paused
         * flag.
         */
        private synchronized void seekTo(long ns) {
            paused = false;
            session.setOffsetNanos(ns);
        }
    }

    private static class ReadOnlyPlaybackController implements PlaybackController {
        private final RecordingState state;

        /**
         * Read-only controllers ignore seeking, as they ignore resume and pause.
         */
        @Override
        public void seekTo(long ns) {
            // no-op
        }

        @Override
        public boolean isReadOnly() {
            return true;
        }

        @Override
        public long getPosition() {
            return state.getPosition();
        }

        @Override
        public void resume() {
            // no-op
        }

        @Override
        public void pause() {
            // no-op
        }

        private ReadOnlyPlaybackController(RecordingState state) {
            this.state = state;
        }

        @Override
        public boolean isPaused() {
            return state.isPaused();
        }
    }

    private static class RecordingPlaybackController implements PlaybackController {
        private final RecordingState state;

        @Override
        public boolean isPaused() {
            return state.isPaused();
        }

        @Override
        public boolean isReadOnly() {
            return false;
        }

        @Override
        public long getPosition() {
            return state.getPosition();
        }

        @Override
        public void resume() {
            state.resume();
        }

        @Override
        public void pause() {
            state.pause();
        }

        private RecordingPlaybackController(RecordingState state) {
            this.state = state;
        }

        @Override
        public void seekTo(long ns) {
            state.seekTo(ns);
        }
    }
}
