/*
 * Wraps NidWebBrowserActivity as a NegativeCallback, with no methods of its own.
 */
package com.navercorp.nid.browser

import callback.NegativeCallback

internal class ActivityRefreshHandler(
    private val activity: NidWebBrowserActivity,
) : NegativeCallback
