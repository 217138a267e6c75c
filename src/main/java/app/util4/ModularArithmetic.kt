/*
 * Computes the last element an arithmetic progression reaches, with matching Int and Long
 * versions.
 */
package app.util4

private fun positiveModInt(a: Int, b: Int): Int = (a % b).let { if (it < 0) it + b else it }

private fun positiveModLong(a: Long, b: Long): Long = (a % b).let { if (it < 0L) it + b else it }

/**
 * Reducing each operand before subtracting keeps both within [0, modulus), so the difference
 * cannot overflow even when a and b lie far apart.
 */
private fun diffModInt(a: Int, b: Int, modulus: Int): Int = positiveModInt(positiveModInt(a, modulus) - positiveModInt(b, modulus), modulus)

private fun diffModLong(a: Long, b: Long, modulus: Long): Long = positiveModLong(positiveModLong(a, modulus) - positiveModLong(b, modulus), modulus)

// Last value reached when stepping from start towards end by step
fun progressionLastInt(start: Int, end: Int, step: Int): Int = when {
    // Example: start 0, end 10, step 3 gives a diff of (1 - 0) mod 3 = 1, so the result is 9 (0,
    // 3, 6, 9). When start is not below end, end is returned unchanged.
    step > 0 -> if (start < end) end - diffModInt(end, start, step) else end
    step < 0 -> if (start > end) end + diffModInt(start, end, -step) else end
    else -> throw IllegalArgumentException("Step is zero.")
}

fun progressionLastLong(start: Long, end: Long, step: Long): Long = when {
    step > 0 -> if (start < end) end - diffModLong(end, start, step) else end
    step < 0 -> if (start > end) end + diffModLong(start, end, -step) else end
    else -> throw IllegalArgumentException("Step is zero.")
}
