package com.navercorp.nid.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Forwards a dialog button click to NidNetworkState.onCancelClick with the context captured at
 * construction.
 */
public final class NetworkDialogCancelListener implements DialogInterface.OnClickListener {

    public final Context context;

    public NetworkDialogCancelListener(Context context, NidNetworkState.NetworkStateCallback networkCancelAction) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NidNetworkState.onCancelClick(this.context, null, dialog, which);
    }
}
