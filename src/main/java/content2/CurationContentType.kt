/*
 * Holds a private curation number as share content, and the key ignores that number.
 */
package content2

class CurationContentType(
    private val curationNo : Int
) : ShareContentType {
    override fun getKey() = ""
}
