package player;

import android.content.Context;

import androidx.annotation.NonNull;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import java.io.File;
import java.io.IOException;

/**
 * Tells whether a database file is plain SQLite or encrypted, and encrypts a plain one in place
 * with SQLCipher (its tables copied into an encrypted file that then replaces it), so that a Room
 * database opened through SQLCipher's factory can read it.
 */
public final class AudioEffect {

    public enum EncryptionState {
        DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED
    }

    private AudioEffect() {
    }

    @NonNull
    public static EncryptionState checkEncryption(@NonNull Context context, @NonNull String name) {
        File file = context.getDatabasePath(name);
        if (!file.exists()) {
            return EncryptionState.DOES_NOT_EXIST;
        }
        // A plain file opens without a key; an encrypted one reads as "not a database".
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                file.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY)) {
            db.getVersion();
            return EncryptionState.UNENCRYPTED;
        } catch (Exception e) {
            return EncryptionState.ENCRYPTED;
        }
    }

    public static void encryptDatabase(@NonNull Context context, @NonNull String name, @NonNull byte[] passphrase) throws IOException {
        SQLiteDatabase.loadLibs(context);
        File original = context.getDatabasePath(name);
        File encrypted = File.createTempFile(name, ".tmp", context.getCacheDir());

        SQLiteDatabase plain = SQLiteDatabase.openDatabase(original.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);
        int version = plain.getVersion();
        plain.close();

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(encrypted.getAbsolutePath(), passphrase, null, null);
        boolean exported = false;
        try {
            SQLiteStatement attach = db.compileStatement("ATTACH DATABASE ? AS plaintext KEY ''");
            try {
                attach.bindString(1, original.getAbsolutePath());
                attach.execute();
            } finally {
                attach.close();
            }
            db.rawExecSQL("SELECT sqlcipher_export('main', 'plaintext')");
            db.rawExecSQL("DETACH DATABASE plaintext");
            db.setVersion(version);
            exported = true;
        } finally {
            db.close();
            if (!exported) {
                encrypted.delete();
            }
        }

        if (!original.delete() || !encrypted.renameTo(original)) {
            throw new IOException("could not replace " + original);
        }
    }
}
