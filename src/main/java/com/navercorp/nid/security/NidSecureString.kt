package com.navercorp.nid.security

import androidx.annotation.Keep
import chars.CharFilter

@Keep
/**
 * A class that holds a string as a character array internally.
 *
 * @property string The character array holding the secured characters.
 */
class NidSecureString {
    private val string: CharArray

    /**
     * Constructs an empty NidSecureString.
     */
    constructor() {
        string = CharArray(0)
    }

    /**
     * Constructs a NidSecureString from a list of integer values.
     *
     * @param input The list of integer values to be secured.
     */
    constructor(input: List<Int>) {
        // Each code goes through CharFilter.toChar in list order, so index i holds the char for
        // input[i].
        val chars = CharArray(input.size)
        input.forEachIndexed { index, code ->
            chars[index] = CharFilter.toChar(code)
        }
        string = chars
    }

    /**
     * Constructs a NidSecureString from a byte array.
     *
     * @param input The byte array to be secured.
     */
    constructor(input: ByteArray) {
        // Each byte is sign-extended, so -56 becomes the char U+FFC8; toByteArray keeps the low 8
        // bits and gives -56 back.
        string = CharArray(input.size) { index -> input[index].toInt().toChar() }
    }

    /**
     * Clears the sensitive information by filling the character array with '0's.
     */
    fun clear() = string.fill('0')

    /**
     * Checks if the character array is empty.
     *
     * @return True if the character array is empty, false otherwise.
     */
    fun isEmpty(): Boolean = string.isEmpty()

    /**
     * Converts the character array to a byte array.
     *
     * @return A byte array representation of the character array.
     */
    fun toByteArray(): ByteArray = ByteArray(string.size) {
        index -> string[index].code.toByte()
    }

    /**
     * Returns a new array, so clear() on this instance does not zero a copy that was already
     * handed out.
     */
    fun toCharArray(): CharArray = CharArray(string.size) {
        index -> string[index]
    }

    /**
     * Converts the character array to a string.
     *
     * @return A string representation of the character array.
     */
    override fun toString() = String(string)
}
