package chars

/**
 * Turns character codes into characters.
 */
object CharFilter {
    fun toChar(code: Int): Char = code.toChar()
}
