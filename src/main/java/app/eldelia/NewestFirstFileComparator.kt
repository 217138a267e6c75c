/*
 * Orders files newest first, swapping arguments for descending lastModified.
 */
package app.eldelia

import java.io.File

class NewestFirstFileComparator : Comparator<File> {
    override fun compare(o1: File?, o2: File?): Int {
        return compareValues(o2!!.lastModified(), o1!!.lastModified())
    }
}
