/*
 * Checks whether the user may record for an episode and, if so, opens the recording agreement
 * screen. checkAcceptance returns at once when the activity is unavailable; otherwise it requests
 * the acceptance state. The response leads to a message about an earlier entry, a message that the
 * period has ended, or a call to isValid followed by the launch. API failures log the error and
 * show a message resolved from it.
 */
package app.util2

import app.audio.ui.EdgeToEdgeActivity
import app.ui.base.BaseActivity
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.response.VoiceCreatorAcceptanceResponse
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import editorlauncher.EditorLauncher
import playback.log.Logger2
import app.network.ApiDisposableSingleObserver
import app.network.RxSchedulerUtils

object VoiceCreatorHelper {
    fun checkAcceptance(activity: EdgeToEdgeActivity, episodeNo: Int, msgCallback: MessageCallback?) {
        if(WindowUtils.isActivityUnavailable(activity)) {
            return
        }

        val subscription = RxSchedulerUtils.subscribeWith(
                app.network.audioClipApi.getVoiceCreatorAcceptance(episodeNo),
                object : ApiDisposableSingleObserver<VoiceCreatorAcceptanceResponse>() {
                    override fun onResponse(voiceCreatorAcceptanceResponse: VoiceCreatorAcceptanceResponse) {
                        // The earlier-entry check comes first, so a past entry takes precedence
                        // even while the period is open.
                        if (voiceCreatorAcceptanceResponse.isHasRegistEpisode) {
                            msgCallback?.showMessage(ResourceUtils.getString(R.string.already_participated))
                        } else {
                            if(voiceCreatorAcceptanceResponse.isWithinPeriod) {
                                msgCallback?.isValid()
                                // isValid has already run when the launch is attempted. A
                                // ClassNotFoundException from the launch is printed and not
                                // rethrown.
                                try {
                                    EditorLauncher.startRecordAgreementActivity(activity, episodeNo)
                                } catch (e: ClassNotFoundException) {
                                    e.printStackTrace()
                                }

                            } else {
                                msgCallback?.showMessage(ResourceUtils.getString(R.string.challenge_has_ended))
                            }
                        }
                    }

                    override fun onFailure(error: ApiError) {
                        Logger2.d(error.message)
                        msgCallback?.showMessage(ResourceUtils.getString(ApiErrorUtils.resolveErrorMsgResId(error)))
                    }
                })

        // The subscription goes into the disposeBag only for a BaseActivity; for other activities
        // nothing holds it.
        if(activity is BaseActivity<*, *>) {
            activity.disposeBag.add(subscription)
        }
    }
}
