/*
 * Stores NidWebBrowserActivity as a PositiveCallback and has an empty declaration.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback

internal class ActivityTouchHandler(
    private val activity: NidWebBrowserActivity,
) : PositiveCallback
