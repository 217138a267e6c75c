/*
 * Holds NidWebBrowserActivity as a NegativeCallback and has no body.
 */
package com.navercorp.nid.browser

import callback.NegativeCallback

internal class ActivityErrorHandler(
    private val activity: NidWebBrowserActivity,
) : NegativeCallback
