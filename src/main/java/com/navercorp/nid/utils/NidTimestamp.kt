package com.navercorp.nid.utils

object NidTimestamp {
    /**
     * Seconds since the epoch.
     */
    fun current(): Long = System.currentTimeMillis() / 1000
}
