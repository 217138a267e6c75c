/*
 * Builds a DisplayMessage from a track-log result. The notification is applied first, then the
 * dialog, both to one fresh type-1 message. A next action of STOP or STOP_AND_START aborts with
 * DisallowedPlaybackException, which carries the message as built so far. Otherwise the message is
 * returned only if some part was displayable, and null if none was.
 */
package playback.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.service.music.Dialog;
import com.naver.audio.service.music.Notification;
import com.naver.audio.service.music.PlayerDialog;
import com.naver.audio.service.music.TrackLogResult;
import com.naver.audio.track.navermusic.DisallowedPlaybackException;
import com.naver.playback.DisplayMessage;

public class TrackLogMessageResolver {

    /**
     * Because the notification is applied first, its text becomes the main message, and the
     * dialog's text is used only if the notification left it empty.
     */
    @Nullable
    private static DisplayMessage buildMessage(
            @Nullable Notification notification,
            @Nullable Dialog dialog,
            @Nullable PlayerDialog playerDialog,
            @Nullable String nextAction) throws DisallowedPlaybackException {

        DisplayMessage message = DisplayMessageFactory.create();

        boolean containsEntry = false;
        if (notification != null && notification.isDisplay()) {
            DisplayMessageBuilder.fromNotification(notification, message);
            containsEntry = true;
        }

        if (dialog != null && dialog.isDisplay()) {
            DisplayMessageBuilder.fromDialog(dialog, message);
            containsEntry = true;
        }

        if (playerDialog != null && playerDialog.isDisplay()) {
            DisplayMessageBuilder.fromPlayerDialog(playerDialog, message);
            containsEntry = true;
        }

        // This is checked after the message is built, so the exception carries any content even
        // when nothing was displayable.
        if ("STOP".equals(nextAction)) {
            throw new DisallowedPlaybackException(2, message);
        }

        if ("STOP_AND_START".equals(nextAction)) {
            throw new DisallowedPlaybackException(1, message);
        }

        // Returns null when no displayable part was found, even though a message object was
        // created.
        if (containsEntry) {
            return message;
        } else {
            return null;
        }
    }

    @Nullable
    public static DisplayMessage fromTrackLog(@NonNull TrackLogResult trackLog) throws DisallowedPlaybackException {
        // The player dialog is always passed as null here, so this path never sets the
        // player-dialog extras.
        return buildMessage(
                trackLog.getNotification(),
                trackLog.getDialog(),
                null,
                trackLog.getNextAction());
    }
}
