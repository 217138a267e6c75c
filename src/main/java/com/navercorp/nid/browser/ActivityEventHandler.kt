/*
 * Binds NidWebBrowserActivity to NegativeCallback and declares no methods here.
 */
package com.navercorp.nid.browser

import callback.NegativeCallback

internal class ActivityEventHandler(
    private val activity: NidWebBrowserActivity,
) : NegativeCallback
