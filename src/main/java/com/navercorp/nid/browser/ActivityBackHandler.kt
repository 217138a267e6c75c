/*
 * Wraps NidWebBrowserActivity as a PositiveCallback, with no class body of its own.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback

internal class ActivityBackHandler(
    private val activity: NidWebBrowserActivity,
) : PositiveCallback
