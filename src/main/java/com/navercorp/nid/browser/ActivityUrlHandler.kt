/*
 * Stores NidWebBrowserActivity as a PositiveCallback and declares no body.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback

internal class ActivityUrlHandler(
    private val activity: NidWebBrowserActivity,
) : PositiveCallback
