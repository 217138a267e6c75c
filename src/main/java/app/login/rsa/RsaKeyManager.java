/*
 * Supplies the RSA key for login. getRsaKey returns the key kept in NidLoginPreferenceManager
 * while it is within its time window and well formed; otherwise it clears the stored key and
 * returns one built from RsaKey's defaults. saveRsaKey stores a key with the current time in
 * seconds as its issue time.
 */
package app.login.rsa;

import android.content.Context;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.LoginDefine;
import com.navercorp.nid.preference.LoginPreferenceManager;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

public class RsaKeyManager {

    private Context context = null;

    /**
     * The context is kept only when non-null; getRsaKey passes it to RsaKey when it falls back to
     * the default key.
     */
    public RsaKeyManager(Context ctx) {
        if(ctx != null){
            new LoginPreferenceManager(ctx);
            this.context = ctx;
        }
    }

    /**
     * Writes empty strings and issue time 0, which getRsaKey then rejects on both the time window
     * and the length checks.
     */
    public void deleteRsaKey(){
        if (LoginDefine.DEVELOPER_VERSION){
            NidLog.e("RSAKeyManager", "delete RSAKey");
        }

        NidLoginPreferenceManager.INSTANCE.setRSAKey("", "", "", 0);
    }

    public RsaKey getRsaKey() {
        NidLoginPreferenceManager preference = NidLoginPreferenceManager.INSTANCE;

        long issueTime = preference.getRsaKeyIssueTime();
        RsaKey key = preference.getRsaKey();

        // One week in seconds, 604800, matching the seconds-based issue time that saveRsaKey
        // stores.
        long lifetimeWeek = 7 * 24 * 3600;
        long lifeTime = issueTime + lifetimeWeek;

        long nowTime = System.currentTimeMillis() / 1000;

        if(LoginDefine.DEVELOPER_VERSION) {
            NidLog.d("RSAKeyManager", "valid key?? issueTime:" + issueTime + ", currentTime:" + nowTime
                    +", keyname:"+ key.getKeyName() +", n:"+ key.getModulus() +", e:"+ key.getExponent());
        }

        // A stored key is used only when now lies strictly between an hour before issue and a week
        // after it, and its name, exponent and modulus exceed 1, 4 and 10 characters. For an issue
        // time of 1000000 the window is 996400 to 1604800.
        if (! (issueTime-3600 < nowTime && nowTime < lifeTime
                && key.getKeyName().length() > 1 && key.getExponent().length() > 4 && key.getModulus().length() > 10)) {
            deleteRsaKey();
            key = new RsaKey(this.context);
            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.e("RSAKeyManager", "RSAKey used (static, key-name:" + key.getKeyName() +",e:" +key.getExponent() +",n:" +key.getModulus()+ ",issueTime:fixed-permanant)");
            }
            return key;
        }

        if (LoginDefine.DEVELOPER_VERSION){
            NidLog.e("RSAKeyManager", "RSAKey used (in storage, key-name:"+ key.getKeyName() +",e:"+ key.getExponent() +",n:" +key.getModulus()+ ",issueTime:"+ issueTime +")");
        }

        return key;
    }

    @Deprecated
    public void saveRsaKey(String keyName, String exponent, String modulus) {
        long issueTime = System.currentTimeMillis()/1000;
        NidLoginPreferenceManager.INSTANCE.setRSAKey(keyName, exponent, modulus, issueTime);
    }
}
