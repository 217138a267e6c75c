package app.tracking

/** A listener of [Tracker]'s events, received by its `@Subscribe` methods. */
interface EventListener
