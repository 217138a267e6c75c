/*
 * Holds an RSA key's name, exponent and modulus as strings together with a per-instance nonce. One
 * constructor fills the key from built-in defaults, the other from caller values; both generate
 * the nonce the same way and log it only in developer builds.
 */
package app.login.rsa;

import android.content.Context;

import com.navercorp.nid.legacy.util.DeviceUtil;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.LoginDefine;

import java.security.SecureRandom;

@Deprecated
public class RsaKey {
    private String nonce = "";

    private String defaultClientId = "100007220";
    private String defaultModulus = "BC8472497A3BC0D444B5D94AAB2F5B24DC438046FB25887A8ECED791BC61D550376A91AFAB74DF32946869BC667EB951188AB6AB9F243856C7359D50D57B66D1D9A201AC30854709C884D84A6D39AC709EF5D9848620B3B601000A4578C5490664D714AD4A723A1F4AD6A4DCB57AA8D34AB8F1B62DE78E0F5B2CF58ED496C395";
    private String defaultExponent = "10001";

    private String keyName = "";
    private String modulus = "";
    private String exponent = "";

    /**
     * Each construction draws a fresh random part for the nonce.
     */
    public RsaKey(Context ctx) { //use default-value
        nonce = "@"+ generateNonce(ctx);

        if (LoginDefine.DEVELOPER_VERSION) {
            NidLog.d("RSAKeyParser", "oauthnonce:"+nonce);
        }

        keyName = defaultClientId;
        modulus = defaultModulus;
        exponent = defaultExponent;
    }

    /**
     * Builds a ten-digit zero-padded random number, a bar, then the device's corrected timestamp;
     * the constructors prefix "@". For example a random value of 42 gives "0000000042|" followed
     * by the timestamp.
     */
    private static String generateNonce(Context ctx) {
        long pre = Math.abs(new SecureRandom().nextLong()) % 10000000000L;
        String nc = String.format("%010d", pre);
        nc += "|"+ DeviceUtil.getCorrectedTimeStamp(ctx);
        return nc;
    }

    public String getExponent() {
        return exponent;
    }
    public String getModulus() {
        return modulus;
    }
    public String getKeyName() {
        return keyName;
    }
    public String getNonce() {
        return nonce;
    }

    /**
     * Takes the key parts in the order key name, exponent, modulus, which differs from the order
     * the fields are assigned.
     */
    public RsaKey(Context ctx, String keyname, String exponent, String modulus) { //user input-value
        nonce = "@"+ generateNonce(ctx);

        if (LoginDefine.DEVELOPER_VERSION) {
            NidLog.d("RSAKeyParser", "oauthnonce:"+nonce);
        }

        keyName = keyname;
        this.modulus = modulus;
        this.exponent = exponent;
    }
}
