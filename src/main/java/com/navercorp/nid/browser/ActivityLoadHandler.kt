/*
 * Keeps a NidWebBrowserActivity reference as a NegativeCallback and has no body.
 */
package com.navercorp.nid.browser

import callback.NegativeCallback

internal class ActivityLoadHandler(
    private val activity: NidWebBrowserActivity,
) : NegativeCallback
