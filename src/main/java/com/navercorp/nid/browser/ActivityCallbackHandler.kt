/*
 * Binds NidWebBrowserActivity to PositiveCallback and declares no members here.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback

internal class ActivityCallbackHandler(
    private val activity: NidWebBrowserActivity,
) : PositiveCallback
