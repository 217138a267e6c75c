/*
 * Enumerates three fragment destinations as plain constants without data.
 */
package app.ui.common

enum class FragmentDestination {
    ON_FRAGMENT_SETTING,
    ON_FRAGMENT_MY_CHANNELS,
    ON_FRAGMENT_VERSION
}
