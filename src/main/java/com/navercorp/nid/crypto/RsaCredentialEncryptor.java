package com.navercorp.nid.crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the credentials of a password login with the login server's RSA key. The session key,
 * ID and password are each prefixed with their length as one character, joined, encrypted with
 * RSA/PKCS#1 and sent as hex ("encpw").
 */
public class RsaCredentialEncryptor {

    /** Outcome of an encryption. */
    public enum Status {
        ENCRYPT_SUCCESS,
        ENCRYPT_FAIL
    }

    /** The outcome ({@link #status}) and, on success, the hex cipher text ({@link #cipherText}). */
    public static final class Result {
        public final Status status;
        public final String cipherText;

        Result(Status status, String cipherText) {
            this.status = status;
            this.cipherText = cipherText;
        }
    }

    /**
     * @param sessionKey the key's one-time nonce
     * @param modulus    hex modulus of the server key
     * @param exponent   hex public exponent of the server key
     */
    public Result encrypt(String sessionKey, String id, String password, String modulus, String exponent) {
        try {
            String plain = lengthPrefixed(sessionKey) + lengthPrefixed(id) + lengthPrefixed(password);
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : encrypted) {
                hex.append(String.format("%02x", b));
            }
            return new Result(Status.ENCRYPT_SUCCESS, hex.toString());
        } catch (Exception e) {
            return new Result(Status.ENCRYPT_FAIL, "");
        }
    }

    private static String lengthPrefixed(String value) {
        String text = value == null ? "" : value;
        return (char) text.length() + text;
    }
}
