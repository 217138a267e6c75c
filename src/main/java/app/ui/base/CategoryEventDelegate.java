package app.ui.base;

/**
 * What a list adapter, a view holder or a presenter hands its user events to: the screen's
 * controller or view. Each screen's contract extends it with its own events.
 */
public interface CategoryEventDelegate {
}
