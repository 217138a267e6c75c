/*
 * Compares dot-separated numeric versions part by part, padding the shorter one with zeros, so
 * "1.2" equals "1.2.0" and "1.10" ranks above "1.9". hashCode drops leading zeros and trailing
 * zero parts, so it agrees with equals.
 */
package app.util2

class AppVersion(version: String) : Comparable<AppVersion> {
    private val version: String

    override fun compareTo(other: AppVersion): Int {
        val leftArr = this.version.split(Regex("\\.")).toTypedArray()
        val rightArr = other.version.split(Regex("\\.")).toTypedArray()
        for (i in 0 until kotlin.math.max(leftArr.size, rightArr.size)) {
            val leftPart = if (i < leftArr.size) {
                leftArr[i].toInt()
            } else {
                0
            }
            val rightPart = if (i < rightArr.size) {
                rightArr[i].toInt()
            } else {
                0
            }
            if(leftPart < rightPart)
                return -1
            else if(leftPart > rightPart)
                return 1
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is AppVersion) return false
        return this.compareTo(other) == 0
    }

    override fun hashCode(): Int =
        version.split(Regex("\\.")).map { it.trimStart('0') }.dropLastWhile { it.isEmpty() }.hashCode()

    init {
        // A string that is not digit groups joined by dots, such as "1.a" or "", becomes "0" and
        // so equals "0.0".
        this.version = if(!version.matches(Regex("[0-9]+(\\.[0-9]+)*"))) {
            "0"
        } else {
            version
        }
    }
}
