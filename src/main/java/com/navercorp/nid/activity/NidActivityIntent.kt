/*
 * Groups the string keys used in intents under the Login, NaverSign, TwoStep, IDProvider and
 * ModalView classes. Each group exposes its keys as compile-time constants in a kept companion, so
 * callers read them as Login.ID and the like. Values differ between groups even where names
 * repeat: Login.ID is "id" while NaverSign.ID is "intent_id", so a sender and its receiver must
 * use the same group.
 */
package com.navercorp.nid.activity

import androidx.annotation.Keep

/**
 * @suppress
 *
 * 로그인 플로우에서 activity를 호출을 하는 용도로 사용하는 Intent action
 */
@Keep
object NidActivityIntent {

    @Keep
    class Login {
        @Keep
        companion object {
            const val ID = "id"
            const val CHECK_USERSTATUS = "check_userstatus"
            const val LOGIN_REFERRER = "login_referrer"
            const val IS_TOKEN_UPDATE = "is_token_update"
            const val IS_ID_FIELD_ENABLE = "is_id_field_enable"

            const val IS_AUTH_ONLY = "is_auth_only"
            // Error popup information for startActivityForResult
            const val ERROR_MSG_TITLE = "error_msg_title"
            const val ERROR_MSG_TEXT = "error_msg_text"
        }
    }

    @Keep
    class NaverSign {
        @Keep
        companion object {
            /**
             * Most NaverSign keys carry an intent_ prefix, but the later ones start with alert_ or
             * naver_sign_ instead.
             */
            const val ID = "intent_id"
            const val ID_NO = "intent_id_no"
            const val IS_PUSH_NOTIFICATION = "intent_is_push_notification"
            const val API_TYPE = "intent_api_type"
            const val POST_DATA = "intent_post_data"
            const val SESSION_KEY = "intent_session_key"
            const val URL = "intent_url"

            const val CERTIFICATE_TYPE = "intent_certificate_type"
            const val FAILURE_MESSAGE = "intent_failure_message"

            const val ALERT_TEMPLATE_ID = "alert_template_id"

            const val RETURN_MESSAGE = "naver_sign_return_message"

            const val METHOD_REQUEST: String = "naver_sign_method_request"

            const val UNIQUE_ID: String = "naver_sign_unique_id"

            const val TX_ID: String = "naver_sign_tx_id"
        }
    }

    @Keep
    class TwoStep {
        @Keep
        companion object {
            /**
             * Every TwoStep key starts with two_step_, so none of them equals any Login or
             * NaverSign key.
             */
            const val ID_NO = "two_step_id_no"
            const val ACTION = "two_step_action"
            const val SESSION_TOKEN = "two_step_session_token"
            const val NAVER_ID = "two_step_naver_id"
            const val URL = "two_step_url"
        }
    }

    @Keep
    class IDProvider {
        @Keep
        companion object {
            /**
             * The property names here are lowercase, but the values use uppercase SNS_ strings,
             * and only the values are stored in an Intent.
             */
            const val id = "SNS_ID"
            const val name = "SNS_NAME"
            const val token = "SNS_TOKEN"
            const val idToken = "SNS_ID_TOKEN"

            // 에러 메시지 전송하고자 할 경우 사용한다.
            const val errorMessage = "SNS_ERRORMSG"
        }
    }

    @Keep
    class ModalView {
        @Keep
        companion object {
            /**
             * The only key in ModalView.
             */
            const val type = "MODAL_VIEW_TYPE"
        }
    }
}
