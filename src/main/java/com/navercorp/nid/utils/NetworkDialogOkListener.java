package com.navercorp.nid.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Forwards a dialog button click to NidNetworkState.onOkClick with the context captured at
 * construction.
 */
public final class NetworkDialogOkListener implements DialogInterface.OnClickListener {

    public final Context context;

    public NetworkDialogOkListener(Context context, NidNetworkState.NetworkStateCallback networkOkAction) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NidNetworkState.onOkClick(this.context, null, dialog, which);
    }
}
