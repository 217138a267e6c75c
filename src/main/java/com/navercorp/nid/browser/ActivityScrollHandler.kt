/*
 * Wraps NidWebBrowserActivity as a PositiveCallback, with no methods of its own.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback

internal class ActivityScrollHandler(
    private val activity: NidWebBrowserActivity,
) : PositiveCallback
