/*
 * Holds NidWebBrowserActivity as a PositiveCallback, with no class body here.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback

internal class ActivityPageHandler(
    private val activity: NidWebBrowserActivity,
) : PositiveCallback
