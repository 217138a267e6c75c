/*
 * Wraps the NID login SDK in one object that reports login state and user ID, reacts to login and
 * logout, and opens login screens. requestSsoLogin routes the SDK's SSO result into onLoginSuccess
 * or onLogoutSuccess. Those two handlers bring user databases, member and general prefs, push,
 * player user info, tracking, CpManager and playlist picks in line with the new state. On login,
 * any pending non-login data migration finishes before the user databases are reopened and a
 * migration sync may run. initLoginSdk configures the SDK and sets callbacks that run a
 * ModelActions clear action when the account changes or the user logs out.
 */
package app.login3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.callback2.LocalNonLoginMigration
import app.callback2.MigrationRunner
import app.callback2.OnFinishedListener
import app.demographics.AgeGroup
import app.demographics.AgeGroupMapper
import app.event.ChatLayoutEvent
import app.event.LoginChangeEvent
import app.interests.LoginType2
import app.login.LoginState
import like.ContentsLookup
import app.live.ModelActions
import app.live.ModelProviderManager
import app.loginsdk.initNidLogin
import app.menudialog.SnackBarFactory
import app.playback3.applyScreenOnState
import app.prefs2.GeneralInfoPrefs
import app.prefs2.MemberInfoPrefs
import app.prefs2.MigrationPrefs
import app.prefs2.PushInfoPrefs
import app.push.PushApiManager
import app.realm.UserRealm
import app.tracking.Tracker
import app.util2.PlaylistPickStore
import audiobook.realm.UserAudiobookRealm
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.login.NoUiLoginActivity
import com.naver.naveraudio.login.NoUiLoginInfoActivity
import com.navercorp.nid.idp.ext.enableSocialLogin
import com.navercorp.nid.login.NLoginConfigurator
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.SSOLoginCallback
import cp.login.CpManager
import playback.log.Logger2
import sori.player.Sori
import sori.player.SoriUserInfo

object LoginManager2 {

    /**
     * Returns the NON_LOGIN_USER_ID marker when logged out and the account's effective ID when
     * logged in. When the user is logged in but the SDK has no account info, it returns an empty
     * string.
     */
    fun getLoginUserId(): String {
        return if (!NidLoginManager.isLoggedIn()) {
            "NON_LOGIN_USER_ID"
        } else {
            val accountInfo = NidLoginManager.getLoginAccountInfo()
            accountInfo?.mEffectiveId ?: ""
        }
    }

    /**
     * Naver ID로부터 성별/나이대 받아옴.
     */
    private val genderAgeToken: AgeGroup
        get() {
            // Maps the account's mPrivateSign code to an AgeGroup on every read; when no account
            // info exists, null is passed to AgeGroupMapper.fromCode.
            return AgeGroupMapper.fromCode(NidLoginManager.getLoginAccountInfo()?.mPrivateSign)
        }

    /**
     * ModelActions is looked up from ModelProviderManager on first use and then reused; only the
     * LoginReceiver callbacks use it.
     */
    private val serviceLazy: Lazy<ModelActions> = lazy {
        ModelProviderManager.getModel(ModelActions::class.java)
    }

    private val service: ModelActions
        get() = serviceLazy.value

    /**
     * Sets the login screen logo before initialising the SDK, then enables social login; each call
     * creates a new LoginReceiver with its own callback.
     */
    fun initLoginSdk(context: Context) {
        NLoginConfigurator.setTitleImgResId(R.drawable.login_logo_mobile, R.dimen.login_logo_width, R.dimen.login_logo_height)
        NaverLoginSdk.initNidLogin(context, "naveraudio", "038", true)
        NaverLoginSdk.enableSocialLogin()
        val loginReceiver = LoginReceiver(context)
        loginReceiver.setCallback(object : LoginReceiver.LoginCallback {
            // Account change and logout both reapply the screen-on state and run a new clear
            // action from ModelActions, while an unchanged account only logs.
            override fun onAccountChanged() {
                Logger2.log("[onLogInUserChanged]")
                applyScreenOnState()
                service.createClearAction().execute()
            }

            override fun onLogout() {
                Logger2.log("[onLogout]")
                applyScreenOnState()
                service.createClearAction().execute()
            }

            override fun onAccountUnchanged() {
                Logger2.log("[onLogin]")
            }
        })
    }

    /**
     * Naver ID 로그인 상태 여부 반환
     */
    @get:JvmName("isLoggedInValue")
    val isLoggedIn: Boolean
        get() = NidLoginManager.isLoggedIn()

    /**
     * The property getter is renamed to isLoggedInValue so it does not clash on the JVM with this
     * function, which Java callers reach as a static method.
     */
    @JvmStatic
    fun isLoggedIn(): Boolean = isLoggedIn

    /**
     * This object, for callers that reach it as a singleton instance.
     */
    @JvmField
    val instance: LoginManager2 = this

    /**
     * Gives Java callers a static accessor returning the object itself, alongside the instance
     * field.
     */
    @JvmStatic
    fun getInstance(): LoginManager2 = this

    /**
     * The renamed getter avoids a JVM signature clash with getLoginUserId(), and the value is
     * recomputed on every read.
     */
    @get:JvmName("loginUserIdValue")
    val loginUserId: String
        get() = getLoginUserId()

    fun requestSsoLogin(context: Context, parent: View?) {
        NidLoginManager.nonBlockingSsoLogin(context, object : SSOLoginCallback {
            override fun onSSOLoginStarted() {
                Logger2.log("SSOLogin Started")
            }

            override fun onSSOLoginFinished(loginSuccess: Boolean, loginResult: LoginResult?) {
                Logger2.log("SSOLogin End - success : $loginSuccess / result : $loginResult")
                Logger2.log("SSOLogin State : %s", isLoggedIn)
                // While the SDK still reports busy, neither login nor logout handling runs for
                // this result.
                if (NidLoginManager.isBusy()) {
                    Logger2.log("SSOLogin End - isBusy")
                    return
                }
                // The branch follows the SDK's current login state rather than loginSuccess, so a
                // failed attempt while already logged in still runs onLoginSuccess.
                if (isLoggedIn) {
                    onLoginSuccess()
                } else {
                    onLogoutSuccess()
                }
            }
        })
    }

    fun onLoginSuccess() {
        Logger2.log("onLoginSuccess")
        MainApplication.initStatistics(MainApplication.getInstance())

        // When a non-login migration is pending, the user databases are reopened only after
        // migrate reports completion through onFinished.
        checkSsoLogin()

        //네이버에서 사용하는 유저 ID 가 있어야 진행
        val userId = getLoginUserId()
        // Player user info is set only for a non-empty ID, which skips the case where account info
        // is missing.
        if (!TextUtils.isEmpty(userId)) {
            Sori.setUserInfo(
                SoriUserInfo.Builder(userId)
                    .setGenderAgeToken(genderAgeToken)
                    .build(),
            )
        }

        // Member prefs are re-initialised and the login type is recorded before push setup and
        // tracking run.
        setupAccountServices()

        // activate runs only once push initialisation calls back, and runCatching catches and
        // discards any exception it throws.
        PushApiManager.initialize {
            runCatching { PushApiManager.activate() }
        }

        // isLoggedIn is read again here, so the event carries the SDK's state at this point rather
        // than an assumed true.
        Tracker.track(LoginChangeEvent(isLoggedIn, getLoginUserId()))

        CpManager.logIn()

        PlaylistPickStore.refresh()
    }

    fun onLogoutSuccess() {
        Logger2.log("onLogoutSuccess")

        // The stored push app key is cleared only inside the destroy callback.
        PushApiManager.destroy {
            PushInfoPrefs.instance.appKey = null
        }

        // User databases are reopened with CHECK_LOGIN as on login, but no migration or sync
        // follows here.
        UserRealm.INSTANCE.open(MainApplication.getInstance(), LoginState.CHECK_LOGIN)
        UserAudiobookRealm.init(MainApplication.getInstance(), LoginState.CHECK_LOGIN)

        Sori.setUserInfo(null)

        // The login type is reset to WITHOUT_LOGIN before member prefs are re-initialised.
        GeneralInfoPrefs.getInstance()
            .loginType =
            LoginType2.WITHOUT_LOGIN
        MemberInfoPrefs.init(MainApplication.getInstance())

        ContentsLookup.getCache().clear()

        // The event always carries false and no user ID, whatever the SDK reports.
        Tracker.track(LoginChangeEvent(false, null))

        PlaylistPickStore.refresh()

        CpManager.logOut()
    }

    /**
     * 로그인 요청
     */
    fun showLoginSnackBar(
        context: Context?,
        @StringRes message: Int = R.string.you_need_to_login
    ) {
        // A null context makes this a no-op.
        context ?: return

        val snackBarLayout = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
            .setMessage(context.getString(message))
            .setLink(context.getString(R.string.login))
            .setListener {
                // Tapping the link opens login only if the user is still logged out at tap time.
                startLoginActivityIfNeeded(context)
            }
            .build()

        // The layout is not shown here; it is handed to Tracker inside a ChatLayoutEvent.
        Tracker.track(ChatLayoutEvent(snackBarLayout))
    }

    fun showLoginSnackBarInView(context: Context?, parent: View?) {
        context ?: return
        parent ?: return

        // parent must be a ViewGroup, because the unchecked cast throws ClassCastException
        // otherwise.
        SnackBarFactory.create(
            context,
            parent as ViewGroup,
            SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                .setMessage(context.getString(R.string.you_need_to_login))
                .setLink(context.getString(R.string.login))
                .setListener {
                    startLoginActivityIfNeeded(context)
                }
                .build()
        ).show()
    }

    fun showLoginSnackBarForActivity(activity: Activity, parent: View?) {
        parent ?: return

        SnackBarFactory.create(
            activity,
            parent as ViewGroup,
            SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                .setMessage(activity.getString(R.string.you_need_to_login))
                .setLink(activity.getString(R.string.login))
                .setListener {
                    // Unlike the context variants, this starts login with LOGIN_REQUEST without
                    // checking login state, so the result returns to the activity.
                    startLoginActivityForResult(activity, LOGIN_REQUEST)
                }
                .build()
        ).show()
    }

    fun startLoginActivityForResult(activity: Activity, requestCode: Int) {
        val loginIntent = Intent(activity, NoUiLoginActivity::class.java)
        // SINGLE_TOP reuses a login activity already at the top of the task instead of stacking
        // another.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivityForResult(loginIntent, requestCode)
    }

    /**
     * 필요 시 로그인 요청
     */
    fun startLoginActivityIfNeeded(context: Context?) {
        context ?: return

        if (!isLoggedIn) {
            val loginIntent = Intent(context, NoUiLoginActivity::class.java)
            // NEW_TASK lets the activity start from a non-Activity context such as the
            // application.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(loginIntent)
        }
    }

    /**
     * startLogin and login are aliases with the same null and logged-in checks.
     */
    fun startLogin(context: Context?) = startLoginActivityIfNeeded(context)

    fun login(context: Context?) = startLoginActivityIfNeeded(context)

    fun startLoginInfoActivity(context: Context) {
        val intent = Intent(
            context,
            NoUiLoginInfoActivity::class.java,
        )
        // Opens the info screen unconditionally, unlike startLoginActivityIfNeeded; NEW_TASK
        // allows a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun startLoginInfoActivityForResultFrom(activity: Activity) {
        // NID_LOGIN_REQUEST differs from LOGIN_REQUEST, so onActivityResult can tell the two
        // screens apart.
        NidLoginManager.startLoginInfoActivityForResult(activity, NID_LOGIN_REQUEST)
    }

    /**
     * 사용자 DB 를 다시 열고, 이전 대상이면 이전 및 동기화 실행
     */
    private fun requestCheckLogin() {
        UserRealm.INSTANCE.open(MainApplication.getInstance(), LoginState.CHECK_LOGIN)
        UserAudiobookRealm.init(MainApplication.getInstance(), LoginState.CHECK_LOGIN)
        // The sync runs only after both user databases have been reopened.
        runLoginSync()
    }

    private fun setupAccountServices() {
        val context: Context = MainApplication.getInstance()
        MemberInfoPrefs.init(context)
        GeneralInfoPrefs.getInstance().loginType = LoginType2.NAVER
    }

    /**
     * 비로그인 사용자 데이터 이전이 필요하면 이전을 마친 뒤 로그인 확인
     */
    private fun checkSsoLogin() {
        // If the migration never calls onFinished, the databases are not reopened and no sync
        // runs.
        if (MigrationPrefs.getInstance().isNeedLocalNonLoginUserMigration) {
            val localNonLoginMigration = LocalNonLoginMigration()
            localNonLoginMigration.migrate(object : OnFinishedListener {
                override fun onFinished() {
                    requestCheckLogin()
                }
            })
        } else {
            requestCheckLogin()
        }
    }

    private fun runLoginSync() {
        // Returns without work unless the user is flagged as a migration target, and a new
        // MigrationRunner is created on each call.
        if (!MigrationPrefs.getInstance().isMigrationTarget) {
            return
        }
        MigrationRunner().migrateAndSync()
    }

    /**
     * Naver 로그인 정보 화면 요청 코드
     */
    private const val NID_LOGIN_REQUEST = 10002

    /**
     * Request code passed by showLoginSnackBarForActivity when it starts the login screen for
     * result.
     */
    private const val LOGIN_REQUEST = 10001

    interface SsoLoginTarget
}
