/*
 * Singleton holding the RealmHelper for the per-user database, at schema version 2 with
 * PlayRecordMigration. The file is chosen when open runs: a logged-in user gets a file named from
 * a salted hash of their id, and everyone else shares the non-login file.
 */
package app.realm;

import android.content.Context;

import com.naver.naveraudio.MainApplication;
import com.naver.naveraudio.data.realm.modules.clip.ClipUserModule;

import app.login.LoginState;
import app.login3.LoginManager2;
import app.migration.PlayRecordMigration;
import app.realm4.RealmHelper;
import app.realm4.RealmProvider;
import app.util2.HashUtils;

import io.realm.Realm;

public enum UserRealm implements RealmProvider {
    INSTANCE;

    private RealmHelper realmHelper;

    /**
     * Falls back to the non-login file when the login manager reports no user, even if open was
     * asked to check login.
     */
    private String getUserRealmFileName() {
        LoginManager2 loginManager = LoginManager2.INSTANCE;

        if (loginManager.isLoggedIn()) {
            String hashId = HashUtils.hashWithSalt(
                    loginManager.getLoginUserId(), "naver");
            return String.format("user_%s.realm", hashId);
        } else {
            return "user_non_login.realm";
        }
    }

    @Override
    public Realm getRealm() {
        // Throws IllegalStateException until open has run.
        if (realmHelper == null) {
            throw new IllegalStateException("realmHelper == null");
        }
        return realmHelper.getRealmInstance(MainApplication.getInstance());
    }

    public boolean isOpen() {
        return realmHelper.isHealthy();
    }

    public void close(){
        realmHelper.markHealthy();
    }

    /**
     * Only CHECK_LOGIN consults the login manager; any other state opens the non-login file.
     * getRealm keeps using the file chosen by the latest call, so a login change takes effect only
     * after open is called again.
     */
    public void open(Context context, LoginState loginState){
        String realmName;

        if(loginState == LoginState.CHECK_LOGIN){
            realmName = getUserRealmFileName();
        }else{
            realmName = "user_non_login.realm";
        }
        realmHelper = new RealmHelper(realmName, new ClipUserModule(), 2L, new PlayRecordMigration());
        realmHelper.closeRealm(context);
    }


}
