/*
 * Holds an optional return message together with a list of ID strings; toString prints both.
 */
package auth.model

/**
 * confident id list
 */
data class ConfidentIdList(
    val returnMessage: String?,
    val idList: List<String>
) {
    override fun toString(): String {
        return "NidConfidentIdList(returnMessage=$returnMessage, idList=$idList)"
    }
}
