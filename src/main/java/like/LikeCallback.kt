package like

/**
 * A Likable written as a single function, for Java method references.
 */
fun interface LikeCallback : Likable
