package cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives keys from the SHA-256 of the app's first signing certificate, so a build signed with a
 * different key yields different keys.
 */
class SignatureHasher {

    /**
     * context 에 해당하는 signature 를 byte 배열로 만든다.
     *
     * @param context current context
     * @return 해시된 byte 배열
     */
    static byte[] getSignatureDigest(Context context) {
        // Unsalted, so every call in the same app returns the same 32 bytes.
        return getSaltedSignatureDigest(context, null);
    }

    /**
     * context 에 해당하는 signature 를 byte 배열로 만들어서 반환한다.
     *
     * @param context current context
     * @param salt    byte 배열에 적용할 salt 값
     * @return 해시된 byte 배열
     */
    static byte[] getSaltedSignatureDigest(final Context context, String salt) {
        try {
            PackageInfo ptest = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] signatureArray = ptest.signatures;
            if (signatureArray.length > 0) {
                Signature signature = signatureArray[0];
                byte[] signatureByte = signature.toByteArray();

                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

                // The salt bytes are hashed ahead of the signature, so each salt gives a distinct
                // 32-byte digest.
                if (salt != null) {
                    messageDigest.reset();
                    messageDigest.update(salt.getBytes());
                }
                return messageDigest.digest(signatureByte);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Null when the package lookup fails or no signature is present.
        return null;
    }
}
