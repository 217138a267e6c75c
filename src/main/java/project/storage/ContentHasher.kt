package project.storage

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.InputStream
import java.security.MessageDigest

/**
 * MD5 of an audio file's content: imports with the same content share one stored copy.
 */
internal object ContentHasher {

    fun hashUri(uri: Uri, context: Context): ByteArray =
        context.contentResolver.openInputStream(uri)!!.use(::hash)

    fun hashFile(file: File): ByteArray = file.inputStream().use(::hash)

    private fun hash(input: InputStream): ByteArray {
        val digest = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
        return digest.digest()
    }
}
