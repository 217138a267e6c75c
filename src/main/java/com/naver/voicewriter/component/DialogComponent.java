/*
 * Shared dialog helpers for event components. Each shows a dialog through the DialogHelper
 * singleton and sends a numeric event on the component's dispatcher when its button is pressed:
 * event 12 for plain messages and for confirming a cancel, or the caller's code for
 * showMessageWithAction.
 */
package com.naver.voicewriter.component;

import android.content.DialogInterface;

import app.event2.EventComponent;
import app.event2.EventDispatcher;

abstract class DialogComponent extends EventComponent {
    DialogComponent(EventDispatcher dispatcher) {
        super(dispatcher);
    }

    void showCancelDialog() {
        DialogHelper.getInstance().showConfirmDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getDispatcher().send(12);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    void showMessageById(int stringId) {
        // Turns the resource id into text and then goes through showMessage, so its button also
        // sends event 12.
        String message = DialogHelper.getInstance().getString(stringId);
        showMessage(message);
    }

    void showMessage(String message) {
        DialogHelper.getInstance().showDialog(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getDispatcher().send(12);
            }
        });
    }

    void showMessageWithAction(String message, final int action) {
        DialogHelper.getInstance().showDialog(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getDispatcher().send(action);
            }
        });
    }
}
