/*
 * Holds NidWebBrowserActivity as a PositiveCallback and has no body.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback

internal class ActivityDialogHandler(
    private val activity: NidWebBrowserActivity,
) : PositiveCallback
