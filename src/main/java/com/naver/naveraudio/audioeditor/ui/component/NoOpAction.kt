package com.naver.naveraudio.audioeditor.ui.component

/**
 * A lambda that does nothing.
 */
internal object NoOpAction : () -> Unit {
    /**
     * Returns immediately; fits any place that needs a () -> Unit.
     */
    override fun invoke() {}
}
