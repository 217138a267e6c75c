package app.login.nid

import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.api.LoginType
import repository.LoginHandle
import login.broadcast.LoginBroadcaster

/**
 * 로그인 아이디를 저장한다.
 */
class SaveLoginIdUseCase(
    private val repository: LoginHandle,
) {
    /**
     * 로그인 값을 저장한다.
     *
     * @param id 로그인 아이디
     * @param loginType 로그인 타입
     * @param broadcastSender 로그인 결과 브로드캐스트 전송기
     */
    fun handleLoginResult(
        id: String,
        loginType: LoginType,
        broadcastSender: LoginBroadcaster
    ) {
        // Same isSaveResult check as the finished broadcast, so both go out for the same login
        // types.
        if (loginType.isSaveResult()) {
            broadcastSender.sendLoginStartedBroadcast(id)
        }

        // 간편로그인인 경우
        if (loginType.isSimpleLogin()) {
            // Stores the id as returned by getRidOfNaverEmail, not the raw id.
            val realId = NaverAccount.getRidOfNaverEmail(id)
            repository.saveLoginId(realId)
        }
    }
}
