/*
 * Stores NidWebBrowserActivity as a NegativeCallback and has an empty declaration.
 */
package com.navercorp.nid.browser

import callback.NegativeCallback

internal class ActivityShareHandler(
    private val activity: NidWebBrowserActivity,
) : NegativeCallback
