/*
 * Drives a LayoutModeContainer from a load state: partial and completed loads clear it, any other
 * state shows the layout mapped to the state's name, and a null container is ignored.
 */
package app.image

import app.audio.ui.LoadState

class LoadStateBinder {
    companion object {
        fun bind(layoutModeContainer: LayoutModeContainer?, state: LoadState) {
            if (layoutModeContainer == null) {
                return
            }

            if (state === LoadState.LOAD_PARTIAL || state === LoadState.COMPLETED) {
                layoutModeContainer.clearContainer()
                return
            }

            layoutModeContainer.showMode(state.name)
        }
    }
}
