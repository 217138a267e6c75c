package event

/**
 * Chooses the page addresses a web event listener hears.
 */
fun interface EventPredicate {
    fun test(url: String): Boolean
}
