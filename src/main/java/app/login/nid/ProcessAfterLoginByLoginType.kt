package app.login.nid

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import auth.model.LoginInfo
import auth.model.NidUserInfo
import repository.LoginHandle
import login.broadcast.LoginBroadcaster

/**
 * 로그인 이후 처리를 담당한다.
 *
 */
class ProcessAfterLoginByLoginType(
    private val repository: LoginHandle,
) {
    /**
     * 로그인 후 처리
     *
     * @param id 로그인 아이디
     * @param loginType 로그인 타입
     * @param loginInfo 로그인 결과
     * @param userInfo 로그인한 사용자 정보
     * @param broadcastSender 로그인 결과 브로드캐스트 전송기
     */
    suspend fun process(
        id: String,
        loginType: LoginType,
        loginInfo: LoginInfo,
        userInfo: NidUserInfo,
        broadcastSender: LoginBroadcaster
    ) {
        // 유저 아이디가 없다면, 로그인 아이디로 대체한다.
        val userId = userInfo.userId.ifEmpty { id }

        // 성공 / 실패 처리
        if (loginInfo.isLoginSuccess) {
            // 로그인 성공 처리 로직

            // 간편로그인일 때만 처리한다.
            if (loginType.isSimpleLogin()) {
                // 간편 로그인 아이디, 로그인 아이디 저장
                userInfo.email?.let { loginIdEmail ->
                    repository.saveIdPair(userId, loginIdEmail)
                }

                // 사용자가 추가한 계정
                val opts = NidAccountManager.getAccountList()
                if (loginType == LoginType.SNS_LOGIN) {
                    // 등록된 계정이 있을 때만 업데이트한다.
                    if (opts.isNotEmpty()) {
                        // 사용자 추가 인증된 계정 목록 모두 필터링
                        val nidCookie = NidCookieManager.getInstance().getNidCookie(true)
                        // Accounts are sent as one comma-joined string, e.g. ["a", "b"] becomes
                        // "a,b".
                        val optsJoinToString = opts.joinToString(",")
                        val result = repository.fetchConfidentIdList(nidCookie, optsJoinToString)

                        // 모든 계정을 "n"으로 초기화한다.
                        val accounts = opts.associateWith { "n" }.toMutableMap()

                        // 확인된 계정은 "y"로 표시한다.
                        result.idList.forEach { userId ->
                            if (accounts[userId] != null) {
                                // Only ids already in the account list become "y"; returned ids
                                // that were never listed are ignored, so the map keeps exactly the
                                // listed keys.
                                accounts[userId] = "y"
                            }
                        }

                        // 업데이트한다.
                        repository.updateAccountStates(accounts)
                    }
                }

                // 토큰 저장
                if (loginType == LoginType.GET_TOKEN || loginType == LoginType.TOKEN) {
                    // Uses the resolved userId, which falls back to the login id when the user
                    // info id is empty.
                    repository.saveToken(userId)
                }
            }
        } else if (loginInfo.hasInternalError) {
            // 토큰을 무효화한다.
            if (loginType.isMakeTokenInvalidWhenAuthFail() && LoginResult.LoginResultType.OAUTH_FAULT == loginInfo.resultType) {
                // Invalidation needs a failed login with an internal error, a type that allows it,
                // and an OAUTH_FAULT result.
                repository.makeTokenInvalid(userId)
            }
        }

        // 로그인 결과 브로드캐스트 전송
        if (loginType.isSaveResult()) {
            // Sent after both success and failure, under the same check as the started broadcast.
            broadcastSender.sendLoginFinishedBroadcast()
        }

        // 로그인 성공 시(BS 토큰 로그인 제외) 백업한다.
        if (loginInfo.isLoginSuccess && loginType != LoginType.BS_TOKEN_LOGIN) {
            // Runs after the broadcast and does not depend on the simple-login branch.
            NidLoginManager.backup()
        }
    }
}
