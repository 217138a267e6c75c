/*
 * Plays one sticker sound for the faces that hold its trigger, using a single shared MediaPlayer.
 * resolveTrigger decides from a face's state whether the trigger holds. playSound records the face
 * in playingFaces, and on first use creates, prepares and starts the player. stopSound(faceIndex)
 * only forgets the face; stopSound() then pauses and rewinds the player once no face is left.
 * release frees the player and clears the faces, and a later playSound builds a new player. Every
 * method that touches the player or the set is synchronized on the instance.
 */
package com.navercorp.vtech.broadcast.record.filter.sticker;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * A sound of a sticker: its file (in the assets or on disk), the face event that triggers it, and
 * the player that plays it while a face keeps the trigger.
 */
public class SoundItemMetaInfo {
    private static final String TAG = "SoundItemMetaInfo";

    private final String basePath;
    private final String resourceName;
    private final StickerItemMetaInfo.TriggerType triggerType;
    private final boolean fromAsset;
    private final Set<Integer> playingFaces = new HashSet<>();
    private MediaPlayer player;

    public SoundItemMetaInfo(String basePath, String resourceName, StickerItemMetaInfo.TriggerType triggerType, boolean fromAsset) {
        this.basePath = basePath;
        this.resourceName = resourceName;
        this.triggerType = triggerType;
        this.fromAsset = fromAsset;
    }

    public StickerItemMetaInfo.TriggerType getTriggerType() {
        return triggerType;
    }

    /** Whether a face in this state triggers the sound. */
    public boolean resolveTrigger(int faceIndex, boolean faceDetected, boolean mouthOpened, boolean eyeBlinked) {
        // FACE_NONE and FACE_GONE hold only when no face is detected. Every mouth and eye trigger
        // also needs a detected face. Any type not listed here falls back to "a face is detected".
        switch (triggerType) {
            case ALWAYS:
                return true;
            case FACE_NONE:
            case FACE_GONE:
                return !faceDetected;
            case MOUTH_OPEN:
            case MOUTH_OPEN_BEGIN:
            case MOUTH_OPEN_BEGIN_EXCLUSIVE:
                return faceDetected && mouthOpened;
            case MOUTH_CLOSE:
                return faceDetected && !mouthOpened;
            case EYE_BLINK:
            case EYE_BLINK_EXCLUSIVE:
                return faceDetected && eyeBlinked;
            default:
                return faceDetected;
        }
    }

    /** Starts the sound for the face, once; a looping sound repeats until stopped. */
    public synchronized void playSound(Context context, boolean loop, int faceIndex) {
        // Nothing starts for a face already in the set or while the player is running. In the
        // second case the new face is still added, so it has to be removed later with
        // stopSound(faceIndex).
        if (!playingFaces.add(faceIndex) || (player != null && player.isPlaying())) {
            return;
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
                if (fromAsset) {
                    AssetFileDescriptor fd = context.getAssets().openFd(basePath + File.separator + resourceName);
                    try {
                        player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    } finally {
                        fd.close();
                    }
                } else {
                    player.setDataSource(basePath + File.separator + resourceName);
                }
                // prepare is synchronous, so start can follow it directly. A player that is
                // already prepared is reused, and only its looping flag is set again.
                player.prepare();
            }
            player.setLooping(loop);
            player.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + resourceName, e);
            // Any failure drops the player and all faces, so the next call starts over from
            // scratch.
            release();
        }
    }

    public synchronized void stopSound(int faceIndex) {
        playingFaces.remove(faceIndex);
    }

    /** Stops the sound once no face keeps it playing. */
    public synchronized void stopSound() {
        if (playingFaces.isEmpty() && player != null && player.isPlaying()) {
            player.pause();
            player.seekTo(0);
        }
    }

    public synchronized void release() {
        playingFaces.clear();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
