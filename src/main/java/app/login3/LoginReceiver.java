/*
 * Tracks the signed-in account ID through login and logout broadcasts from the local broadcast
 * manager and maps them to one of three callbacks. The constructor registers the receiver and
 * records the current ID. Each login-finished event compares against that ID to tell a new account
 * from the same one. Login-started and logout-started actions are subscribed to, but onReceive
 * ignores them.
 */
package app.login3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.nid.login.NidLoginManager;

public class LoginReceiver {

    public interface LoginCallback {

        /** 登入完成且帳號已變更 */
        void onAccountChanged();

        /** 登入完成但帳號未變更 */
        void onAccountUnchanged();

        /** 登出完成 */
        void onLogout();
    }

    private Context context;
    /**
     * Last known effective ID, set to null on logout. The next login therefore reports a changed
     * account unless the new ID is also null, because TextUtils.equals treats two nulls as equal.
     */
    private String effectiveId;
    private LoginCallback callback;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.nhn.android.nid.login.finished".equals(action)) {
                String newId = NidLoginManager.getEffectiveId();
                boolean changed = !TextUtils.equals(effectiveId, newId);
                effectiveId = newId;
                // Events that arrive before setCallback still update effectiveId, but their
                // callbacks are not replayed later.
                if (callback != null) {
                    if (changed) {
                        callback.onAccountChanged();
                    } else {
                        callback.onAccountUnchanged();
                    }
                }
            } else if ("com.nhn.android.nid.logout.finished".equals(action)) {
                effectiveId = null;
                if (callback != null) {
                    callback.onLogout();
                }
            }
        }
    };

    public LoginReceiver(Context context){
        this.context = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nhn.android.nid.login.started");
        filter.addAction("com.nhn.android.nid.login.finished");
        filter.addAction("com.nhn.android.nid.logout.started");
        filter.addAction("com.nhn.android.nid.logout.finished");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        // 取得目前 ID
        effectiveId = NidLoginManager.getEffectiveId();
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }
}
