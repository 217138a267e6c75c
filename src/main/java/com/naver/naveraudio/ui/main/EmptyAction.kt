/*
 * No-op callback for places that require an action but need none.
 */
package com.naver.naveraudio.ui.main

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
