/*
 * A PositiveCallback that holds no activity reference and declares no methods.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback

internal class ActivityNoopHandler : PositiveCallback
