package app.event

/**
 * Posted on the event bus to reload the listed tab contents; each listener reloads only when its
 * own tab is in tabs.
 */
data class ReloadContentEvent(val tabs: List<ClickTab>)
