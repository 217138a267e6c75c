/*
 * Robolectric tests of the playback model types. One test builds a snapshot over a playback whose
 * source carries a loop range and a display message, sends it through an Intent parcel round trip,
 * and checks each field on the far side. One test pins allowed and refused state transitions. One
 * test checks that a cloned playback gets its own seek point list while keeping its id.
 */
package com.naver.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.naver.playback.timeline.LoopRangeOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = android.app.Application.class)
public class PlaybackSnapshotTest {

    /**
     * The service hands snapshots to its receiver in an intent: the source's loop range and
     * display message must come out as they went in.
     */
    @Test
    public void snapshotCrossesAnIntentWithItsSource() {
        DisplayMessage message = new DisplayMessage(2);
        message.setMessage("Preview ends in 1 minute");
        // The builder takes 3, an id and a URL as positional arguments, and only the id is read
        // back below.
        PlaybackSource source = new PlaybackSource.Builder(3, "clip-7", "https://cdn.test/clip-7.m4a")
                .setTimelineOptions(new LoopRangeOptions(1000, 4000))
                .setDisplayMessage(message)
                .build();
        Playback playback = new Playback(source, PlaybackState.PLAYING);
        PlaybackSnapshot snapshot = new PlaybackSnapshot.PlaybackSnapshotBuilder(playback)
                .setPosition(2500).setDuration(60000).build();

        // Writing the whole intent rather than the snapshot alone carries the nested source, loop
        // range and message inside the intent's extras, as the service's handoff does.
        Intent intent = new Intent("com.naver.playback.action.TEST");
        intent.putExtra("com.naver.playback.PLAYBACK_STATE_SNAPSHOT", snapshot);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewind so that the intent is read from its first byte.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras need a class loader that can see the app's parcelable classes before the
        // snapshot is read out of them.
        received.setExtrasClassLoader(PlaybackSnapshot.class.getClassLoader());
        PlaybackSnapshot read = received.getParcelableExtra("com.naver.playback.PLAYBACK_STATE_SNAPSHOT");

        assertEquals(2500, read.getPosition());
        assertEquals(60000, read.getDuration());
        assertEquals(PlaybackState.PLAYING, read.getPlayback().getState());
        assertEquals("clip-7", read.getPlayback().getSource().getId());
        // The timeline options come back typed as their base type; the cast holds only if the loop
        // range subtype survived the parcel.
        LoopRangeOptions loop = (LoopRangeOptions) read.getPlayback().getSource().getTimelineOptions();
        assertEquals(1000, loop.getStart());
        assertEquals(4000, loop.getEnd());
        assertEquals(2, read.getPlayback().getSource().getDisplayMessage().getType());
        assertEquals("Preview ends in 1 minute", read.getPlayback().getSource().getDisplayMessage().getMessage());
    }

    /**
     * ServicePlayer drops a reported state that cannot follow the current one.
     */
    @Test
    public void transitionRulesKeepStoppedPlaybackFromResuming() {
        // Playing is reached from loading, but not directly from preparing or stopped; a state
        // going to itself, as idle to idle shows, is refused too.
        assertTrue(PlaybackState.TransitionRules.canTransition(PlaybackState.LOADING_SOURCE, PlaybackState.PLAYING));
        assertTrue(PlaybackState.TransitionRules.canTransition(PlaybackState.STOPPED, PlaybackState.PREPARING_SOURCE));
        assertFalse(PlaybackState.TransitionRules.canTransition(PlaybackState.STOPPED, PlaybackState.PLAYING));
        assertFalse(PlaybackState.TransitionRules.canTransition(PlaybackState.IDLE, PlaybackState.IDLE));
        assertFalse(PlaybackState.TransitionRules.canTransition(PlaybackState.PREPARING_SOURCE, PlaybackState.PLAYING));
    }

    @Test
    public void cloneKeepsSeekPointsApart() {
        // One point is added to the original and one more to the copy; sizes 1 and 2 show the two
        // lists are separate, while the id is shared.
        Playback playback = new Playback(PlaybackSource.empty(), PlaybackState.PLAYING);
        playback.addSeekPoint(1000);
        Playback copy = playback.clone();
        copy.addSeekPoint(2000);

        assertEquals(1, playback.getSeekPoints().size());
        assertEquals(2, copy.getSeekPoints().size());
        assertEquals(playback.getId(), copy.getId());
    }
}
