package loop

/**
 * Set on the progress bar to enable long-press handling on its loop handles.
 */
interface ProgressbarZoomListener
