package auth.model

/**
 * The account a login answer describes.
 *
 * @property id the ID the login was made with
 * @property userId the account's effective ID
 * @property userSeq the account's number
 */
data class NidUserInfo(
    val id: String = "",
    val userId: String = "",
    val userSeq: String = "",
    val userName: String? = null,
    val email: String? = null,
    val resultId: String? = null,
    val effectiveId: String? = null,
    val naverFullId: String? = null,
    val idNo: String? = null,
    val idType: String? = null,
    val isJunior: Boolean = false,
    val isAdult: Boolean = false,
    val isRealName: Boolean = false,
    val isNbpTerms: Boolean = false,
    val birthday: String? = null,
    val me2dayId: String? = null,
    val privateSign: String? = null,
) {
    override fun toString(): String = "NidUserInfo(id=$id, userId=$userId, userSeq=$userSeq)"
}
