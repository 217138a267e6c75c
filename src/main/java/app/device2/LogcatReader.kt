/*
 * Captures recent logcat output from the main buffer as one string, capped by a line count passed
 * to logcat and by a character limit applied while reading. getLogcat runs the command, hands its
 * output to readLimited, which keeps only the newest lines that fit, and then destroys the
 * process. A failure or empty output yields "-".
 */
package app.device2

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

internal object LogcatReader {

    // remove first line
    private fun dropFirstLine(builder: StringBuilder) {
        // With no newline the whole buffer is cleared, so a single line longer than the limit is
        // dropped entirely.
        val indexFirstLine = builder.indexOf("\n")
        if (indexFirstLine != -1) {
            builder.delete(0, indexFirstLine + 1)
        } else {
            builder.setLength(0) // 첫 row 가 전부인경우
        }
    }

    fun getLogcatMain(): String {
        // Asks for 500 lines, capped at 98304 characters.
        return getLogcat(500, 98304L)
    }
    fun getLogcat(
        maxLine: Int,
        defaultMaxLengthByte: Long
    ): String {
        var errorLog:String
        var process: Process? = null
        try {
            // -d dumps the log and exits, -t keeps the last maxLine lines, and *:D keeps Debug
            // priority and above.
            val cmd = "logcat -b main -d -v threadtime -t $maxLine" + " *:D"
            process = Runtime.getRuntime().exec(cmd)
            val inputStream = process.inputStream
            errorLog = readLimited(inputStream, defaultMaxLengthByte)
        } catch (e: java.lang.Exception) {
            LogTags.getLogger().logError("getLogcatMain error", e)
            // Any failure to start or read the process returns "-".
            errorLog = "-"
        } finally {
            process?.destroy()
        }
        return errorLog
    }

    @Throws(IOException::class)
    fun readLimited(inputStream: InputStream, maxBytes: Long): String {

        BufferedReader(InputStreamReader(inputStream)).use { reader ->
            val accumulatedSb = StringBuilder()
            var headLine: String?
            var isFirstLine = true
            while ((reader.readLine().also { headLine = it }) != null) {
                if (isFirstLine) {
                    isFirstLine = false
                } else {
                    accumulatedSb.append("\n")
                }
                accumulatedSb.append(headLine)

                // keep only the most recent lines that fit within maxBytes
                while ( accumulatedSb.length > maxBytes ){
                    dropFirstLine(accumulatedSb)
                }
            }

            if (accumulatedSb.isNotEmpty()) {
                return accumulatedSb.toString()
            }
            // Also returned when logcat printed nothing.
            return "-"
        }


    }
 }
