/*
 * Holds NidWebBrowserActivity as a PositiveCallback, with no members declared here.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback

internal class ActivityMenuHandler(
    private val activity: NidWebBrowserActivity,
) : PositiveCallback
