/*
 * Keeps a NidWebBrowserActivity reference as a PositiveCallback and has no body.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback

internal class ActivityLoginHandler(
    private val activity: NidWebBrowserActivity,
) : PositiveCallback
