/*
 * Holds NidWebBrowserActivity as a NegativeCallback, with no class body here.
 */
package com.navercorp.nid.browser

import callback.NegativeCallback

internal class ActivityNavigationHandler(
    private val activity: NidWebBrowserActivity,
) : NegativeCallback
