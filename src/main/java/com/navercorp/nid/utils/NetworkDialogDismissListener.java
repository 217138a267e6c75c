package com.navercorp.nid.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Runs when the dialog is cancelled, as by back or an outside touch, not on a button click.
 */
public final class NetworkDialogDismissListener implements DialogInterface.OnCancelListener {

    public final Context context;

    public NetworkDialogDismissListener(Context context, NidNetworkState.NetworkStateCallback networkCancelAction) {
        this.context = context;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        NidNetworkState.onDialogCancel(this.context, null, dialog);
    }
}
