/*
 * Binds NidWebBrowserActivity to PositiveCallback and declares no methods here.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback

internal class ActivityFinishHandler(
    private val activity: NidWebBrowserActivity,
) : PositiveCallback
