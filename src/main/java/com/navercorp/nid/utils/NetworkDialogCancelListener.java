package com.navercorp.nid.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Forwards a dialog button click to NetworkState.onCancelClick with the context and callback
 * captured at construction.
 */
public final class NetworkDialogCancelListener implements DialogInterface.OnClickListener {

    public final Context context;
    private final NetworkState.NetworkStateCallback callback;

    public NetworkDialogCancelListener(Context context, NetworkState.NetworkStateCallback networkCancelAction) {
        this.context = context;
        this.callback = networkCancelAction;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NetworkState.onCancelClick(this.context, this.callback, dialog, which);
    }
}
