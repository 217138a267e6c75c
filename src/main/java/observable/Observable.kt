package observable

/**
 * Something that listeners of type [L] can subscribe to and leave.
 */
interface Observable<L> {

    fun addListener(listener: L)

    fun removeListener(listener: L)
}
