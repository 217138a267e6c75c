/*
 * Process-wide static holder for the login module's context, preference managers, account manager
 * and executor. init fills these in and must run first: before it, getAppContext and getExecutor
 * return null, and getPreferenceManager would build its manager with a null context. Repeated init
 * calls refresh the context and executor but keep the managers already created.
 */
package login;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.cookie.NidCookieManager;
import com.navercorp.nid.preference.LoginPreferenceManager;

import web.cookie.CookieSyncHelper;

import java.util.concurrent.Executor;

public class LoginGlobalStatus {

    private static Context appContext;
    private static LoginPreferenceManager preferenceManager;
    private static LoginPreferenceManager loginStateCache;
    private static AccountManager accountManager;
    private static Executor executor;
    /**
     * Static, so the session cookie removal in init happens once per process, not once per call.
     */
    private static boolean initialized;

    public static Context getAppContext() {
        return appContext;
    }

    public static Executor getExecutor() {
        return executor;
    }

    /**
     * LoginPreferenceManager 가 존재하지 않을 경우 생성하여 반환한다.
     * @return LoginPreferenceManager
     */
    public static LoginPreferenceManager getPreferenceManager() {
        if (preferenceManager == null) {
            preferenceManager = new LoginPreferenceManager(appContext);
        }
        return preferenceManager;
    }

    /**
     * 어플리케이션의 로그인을 위한 기초 데이터를 설정한다.
     * @param context 어플리케이션 context
     */
    public static void init(Context context) {
        appContext = context;
        // Runs on every init call, unlike the one-time cookie removal below.
        CookieSyncHelper.initCookieSync(context);
        if (!initialized) {
            // 로컬에 남아있는 쿠키정보 삭제
            NidCookieManager.getInstance().removeSessionCookie();
            initialized = true;
        }
        if (preferenceManager == null) {
            NidLog.i("NLoginGlobalStatus", "----- galobalStatus initialized ----- (pid:" + android.os.Process.myPid() + ")");
            preferenceManager = new LoginPreferenceManager(context);
        }
        if (loginStateCache == null) {
            loginStateCache = new LoginPreferenceManager(context);
        }
        if (accountManager == null) {
            accountManager = AccountManager.get(context);
        }
        try {
            // Reassigned on every init, replacing any executor set earlier through setExecutor.
            executor = AsyncTask.THREAD_POOL_EXECUTOR;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setExecutor(Executor executor) {
        // Holds only until the next init call, which restores the AsyncTask pool.
        LoginGlobalStatus.executor = executor;
    }

}
