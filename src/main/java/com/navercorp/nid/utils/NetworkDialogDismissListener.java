/*
 * Dialog cancel listener that forwards a cancel event, such as a back press or an outside touch,
 * to NetworkState.onDialogCancel with the context and callback captured at construction.
 */
package com.navercorp.nid.utils;

import android.content.Context;
import android.content.DialogInterface;

public final class NetworkDialogDismissListener implements DialogInterface.OnCancelListener {

    public final Context context;
    private final NetworkState.NetworkStateCallback callback;

    public NetworkDialogDismissListener(Context context, NetworkState.NetworkStateCallback networkCancelAction) {
        this.context = context;
        this.callback = networkCancelAction;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        NetworkState.onDialogCancel(this.context, this.callback, dialog);
    }
}
