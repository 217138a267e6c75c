/*
 * Wraps NidWebBrowserActivity as a NegativeCallback and declares nothing further.
 */
package com.navercorp.nid.browser

import callback.NegativeCallback

internal class ActivityProgressHandler(
    private val activity: NidWebBrowserActivity,
) : NegativeCallback
