package com.navercorp.nid.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Forwards a dialog button click to NetworkState.onOkClick with the context and callback
 * captured at construction.
 */
public final class NetworkDialogOkListener implements DialogInterface.OnClickListener {

    public final Context context;
    private final NetworkState.NetworkStateCallback callback;

    public NetworkDialogOkListener(Context context, NetworkState.NetworkStateCallback networkOkAction) {
        this.context = context;
        this.callback = networkOkAction;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NetworkState.onOkClick(this.context, this.callback, dialog, which);
    }
}
