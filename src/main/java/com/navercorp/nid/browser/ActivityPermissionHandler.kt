/*
 * Wraps NidWebBrowserActivity as a NegativeCallback and declares nothing further.
 */
package com.navercorp.nid.browser

import callback.NegativeCallback

internal class ActivityPermissionHandler(
    private val activity: NidWebBrowserActivity,
) : NegativeCallback
