/*
 * Copies the fields of a dialog, notification or player dialog received from the music service
 * into the extras of a DisplayMessage. Dialogs and notifications can also supply its main text.
 * Each method first requires a type-1 message, leaves it unchanged if the source is not marked for
 * display, and returns the same object it was given, so calls can be applied one after another to
 * one message.
 */
package playback.message;

import android.text.TextUtils;

import com.naver.audio.service.music.Alert;
import com.naver.audio.service.music.BottomLayer;
import com.naver.audio.service.music.Button;
import com.naver.audio.service.music.Confirm;
import com.naver.audio.service.music.Dialog;
import com.naver.audio.service.music.Notification;
import com.naver.audio.service.music.PlayerDialog;
import com.naver.audio.service.music.Toast;
import com.naver.playback.DisplayMessage;

public class DisplayMessageBuilder {

    /**
     * Candidate texts are taken in order and each non-empty one replaces the last: toast, then
     * bottom layer, confirm and alert. An alert with text therefore wins over a confirm with text.
     */
    public static DisplayMessage fromDialog(Dialog from, DisplayMessage to) {
        checkValid(to);

        if (!from.isDisplay()) {
            return to;
        }

        String message = null;

        Toast toast = from.getToast();
        if (toast != null) {
            message = toast.getMsg();
            to.putExtra("TOAST_MSG", message);
            to.putExtra("TOAST_STYLE", toast.getStyle());
            // The toast text goes into extras even when empty, but an empty text is not used as a
            // candidate.
            if (TextUtils.isEmpty(message)) {
                message = null;
            }
        }

        BottomLayer bottomLayer = from.getBottomLayer();
        if (bottomLayer != null) {
            to.putExtra("BOTTOM_LAYER_TITLE", bottomLayer.getTitle());
            String bottomLayerMsg = bottomLayer.getMsg();
            to.putExtra("BOTTOM_LAYER_MSG", bottomLayerMsg);

            Button bottomLayerButton = bottomLayer.getButton();
            if (bottomLayerButton != null) {
                to.putExtra("BOTTOM_LAYER_BUTTON_TEXT", bottomLayerButton.getText());
                to.putExtra("BOTTOM_LAYER_BUTTON_ACTION", bottomLayerButton.getButtonAction());
            }

            to.putExtra("BOTTOM_LAYER_STYLE", bottomLayer.getStyle());

            // An empty bottom-layer message keeps the earlier candidate.
            if (!TextUtils.isEmpty(bottomLayerMsg)) {
                message = bottomLayerMsg;
            }
        }

        Confirm confirm = from.getConfirm();
        if (confirm != null) {
            String confirmMsg = confirm.getMsg();
            to.putExtra("CONFIRM_MSG", confirmMsg);
            to.putExtra("CONFIRM_TITLE", confirm.getTitle());

            Button confirmOkButton = confirm.getOkButton();
            if (confirmOkButton != null) {
                to.putExtra("CONFIRM_OK_BUTTON_TEXT", confirmOkButton.getText());
                to.putExtra("CONFIRM_OK_BUTTON_ACTION", confirmOkButton.getButtonAction());
            }

            Button cancelButton = confirm.getCancelButton();
            if (cancelButton != null) {
                to.putExtra("CONFIRM_CANCEL_BUTTON_TEXT", cancelButton.getText());
                to.putExtra("CONFIRM_CANCEL_BUTTON_ACTION", cancelButton.getButtonAction());
            }

            // An empty confirm message keeps whatever the toast or bottom layer supplied.
            if (!TextUtils.isEmpty(confirmMsg)) {
                message = confirmMsg;
            }
        }

        Alert alert = from.getAlert();
        if (alert != null) {
            String alertMsg = alert.getMsg();
            to.putExtra("ALERT_MSG", alert.getMsg());
            to.putExtra("ALERT_TITLE", alert.getTitle());

            Button button = alert.getButton();
            if (button != null) {
                to.putExtra("ALERT_BUTTON_TEXT", button.getText());
                to.putExtra("ALERT_BUTTON_ACTION", button.getButtonAction());
            }

            if (!TextUtils.isEmpty(alertMsg)) {
                message = alertMsg;
            }
        }

        // Text already on the message is kept. For example, if a notification was applied first,
        // its text stays and the dialog's alert text is used only in extras.
        if (TextUtils.isEmpty(to.getMessage()) && !TextUtils.isEmpty(message)) {
            to.setMessage(message);
        }

        return to;
    }

    /**
     * Always copies the notification fields into extras. The main text is replaced only when it is
     * empty, even if the notification's own message is empty too.
     */
    public static DisplayMessage fromNotification(Notification from, DisplayMessage to) {
        checkValid(to);

        if (!from.isDisplay()) {
            return to;
        }

        String message = from.getMsg();
        to.putExtra("NOTIFICATION_MSG", message);
        to.putExtra("NOTIFICATION_TITLE", from.getTitle());
        to.putExtra("NOTIFICATION_GROUP_CODE", from.getGroupCode());
        to.putExtra("NOTIFICATION_ICON_URL", from.getIconUrl());
        to.putExtra("NOTIFICATION_ACTION", from.getAction());

        if (TextUtils.isEmpty(to.getMessage())) {
            to.setMessage(message);
        }

        return to;
    }

    /**
     * Adds only extras; the main text is never set from a player dialog.
     */
    public static DisplayMessage fromPlayerDialog(PlayerDialog from, DisplayMessage to) {
        checkValid(to);

        if (!from.isDisplay()) {
            return to;
        }

        to.putExtra("PLAYER_DIALOG_TYPE", from.getType());
        to.putExtra("PLAYER_DIALOG_MSG", from.getMsg());
        to.putExtra("PLAYER_DIALOG_LINK", from.getLink());

        return to;
    }

    // ----------------------------------------------------------------------------------
    // Private methods
    // ----------------------------------------------------------------------------------

    private static void checkValid(DisplayMessage message) {
        // Null, or any type other than 1, throws IllegalArgumentException. The check runs before
        // isDisplay, so an invalid target is rejected even when the source is hidden.
        if (message == null || message.getType() != 1) {
            throw new IllegalArgumentException("Invalid DisplayMessage : " + message);
        }
    }
}
