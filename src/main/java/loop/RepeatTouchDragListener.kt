package loop

/**
 * Set on the progress bar while a loop handle is dragged.
 */
interface RepeatTouchDragListener
