/*
 * Binds NidWebBrowserActivity to NegativeCallback and declares no members here.
 */
package com.navercorp.nid.browser

import callback.NegativeCallback

internal class ActivityCloseHandler(
    private val activity: NidWebBrowserActivity,
) : NegativeCallback
