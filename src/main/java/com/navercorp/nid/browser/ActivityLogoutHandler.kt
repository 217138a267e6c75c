/*
 * Holds NidWebBrowserActivity as a NegativeCallback, with no members declared here.
 */
package com.navercorp.nid.browser

import callback.NegativeCallback

internal class ActivityLogoutHandler(
    private val activity: NidWebBrowserActivity,
) : NegativeCallback
