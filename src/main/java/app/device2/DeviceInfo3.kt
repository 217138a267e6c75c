/*
 * Builds a multi-line plain-text report describing the device for diagnostics. It covers build
 * fields, package name, JVM heap, system memory, Debug memory figures, internal storage and
 * display, followed by an optional stack trace. getDeviceInformationString wraps an in-memory
 * buffer in a PrintStream and passes it to each private print helper in a fixed order. Each helper
 * catches its own failure and logs a warning, then either prints a "No information" line or prints
 * nothing, so one failing section does not stop the rest.
 */
package app.device2

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import app.events.InternalLogger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.charset.StandardCharsets

object DeviceInfo3 {

    private fun getFreeMemory(): Long {
        return Runtime.getRuntime().freeMemory()
    }

    private fun getTotalMemory(): Long {
        return Runtime.getRuntime().totalMemory()
    }

    /**
     * Heap currently reserved by the runtime minus its unused part. For example, a 64 MB total
     * with 16 MB free gives 48 MB used.
     */
    private fun getUsedMemory(): Long {
        return getTotalMemory() - getFreeMemory()
    }

    private fun printDebugMemoryInfo(printStream: PrintStream) {
        try {
            val memInfo = Debug.MemoryInfo()
            // getMemoryInfo fills memInfo in place. Its fields are already in kB, so they are
            // printed without conversion.
            Debug.getMemoryInfo(memInfo)
            printStream.println(
                "[Debug.MemoryInfo] dalvikPss: " + memInfo.dalvikPss
                    .toString() + "kB" + ", dalvikPrivateDirty: " + memInfo.dalvikPrivateDirty
                    .toString() + "kB" + ", dalvikSharedDirty: " + memInfo.dalvikSharedDirty
                    .toString() + "kB" + ", nativePss: " + memInfo.nativePss.toString() + "kB" +
                    ", nativePrivateDirty: " + memInfo.nativePrivateDirty.toString() + "kB" +
                    ", nativeSharedDirty: " + memInfo.nativeSharedDirty.toString() + "kB" + ", otherPss: " +
                    memInfo.otherPss.toString() + "kB" + ", otherPrivateDirty: " + memInfo.otherPrivateDirty.toString() + "kB" +
                    ", otherSharedDirty: " + memInfo.otherSharedDirty.toString() + "kB"
            )
        } catch (t: Throwable) {
            InternalLogger.logWarn(LogTags.tag(), "printDebugMemoryInfo error occur", t)
        }
    }

    private fun printDiskInfo(printStream: PrintStream) {
        val path: File
        val typeName = "Internal Disk"
        var total: Long
        var used: Long
        var free: Long

        try {
            path = Environment.getDataDirectory()
            if (path != null) {
                val stat = StatFs(path.path)
                // The block values are widened to Long before multiplying so the products cannot
                // overflow Int. For example, 4096-byte blocks × 30,000,000 blocks =
                // 122,880,000,000 bytes, which divided by 1024 is 120,000,000 kB.
                val blockSize: Long = stat.blockSize.toLong()
                val totalBlocks: Long = stat.blockCount.toLong()
                val availableBlocks: Long = stat.availableBlocks.toLong()
                total = blockSize * totalBlocks / 1024
                free = availableBlocks * blockSize / 1024
                // Used is derived from available rather than free blocks, so space reserved by the
                // system counts as used.
                used = (totalBlocks - availableBlocks) * blockSize / 1024
                printStream.println("[DiskInfo." + typeName + "] total: " + total.toString() + "kB" + ", used: " + used.toString() + "kB" + ", free: " + free.toString() + "kB")
            } else {
                printStream.println("[DiskInfo." + typeName + "] No information");
            }
        } catch (t: Throwable) {
            InternalLogger.logWarn(LogTags.tag(), "printDiskInfo error occur", t)
            // Any StatFs failure still leaves a line in the report, though its label format
            // differs from the success line.
            printStream.println("[DiskInfo] " + typeName + " No information");
        }
    }

    private fun printDisplayInfo(androidContext: Context?, printStream: PrintStream) {
        if (androidContext != null) {
            printStream.println("[Display] " + DisplayInfo.getDisplayDescription(androidContext))
        }
    }

    private fun printMemoryInfo(androidContext: Context?, printStream: PrintStream) {
        try {
            val systemService: Any?
            if (androidContext != null) {
                systemService = androidContext.getSystemService(Context.ACTIVITY_SERVICE)
            } else {
                printStream.println("[MemoryInfo] No Information")
                return
            }

            val activityManager = systemService as ActivityManager?
            if (activityManager != null) {
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                // availMem is in bytes and is converted to kB before narrowing to Int. For
                // example, 3,221,225,472 bytes gives 3,145,728 kB.
                val availMem = (memoryInfo.availMem / 1024).toInt()
                printStream.println("[MemoryInfo] availMem: " + availMem.toString() + "kB" + ", lowMemory: " + memoryInfo.lowMemory)
            } else {
                printStream.println("[MemoryInfo] No Information")
            }
        } catch (t: Throwable) {
            InternalLogger.logWarn(LogTags.tag(), "printMemoryInfo error occur", t)
        }
    }

    private fun printRuntimeMemory(printStream: PrintStream) {
        try {
            // All three values are converted from bytes to kB. Used is computed from the raw byte
            // values and only then divided.
            val totalMem: Int = (getTotalMemory() / 1024).toInt()
            val freeMem: Int = (getFreeMemory() / 1024).toInt()
            val usedMem: Int = (getUsedMemory() / 1024).toInt()

            printStream.println("[Runtime memory] total: " + totalMem.toString() + "kB, used: " + usedMem.toString() + "kB, free: " + freeMem.toString() + "kB")
        } catch (t: Throwable) {
            InternalLogger.logWarn(LogTags.tag(), "printRuntimeMemory error occur", t)
        }
    }

    private fun printThrowable(throwable: Throwable?, printStream: PrintStream) {
        if (throwable != null) {
            // The stack trace goes last so it follows all the device sections.
            throwable.printStackTrace(printStream)
        }
    }

    fun getDeviceInformationString(androidContext: Context?, throwable: Throwable?): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            // Both use blocks close the PrintStream, which flushes it. Closing a
            // ByteArrayOutputStream has no effect on its contents, so the buffer is still readable
            // after the blocks end.
            byteArrayOutputStream.use {
                PrintStream(byteArrayOutputStream).use { printStream ->
                    printStream.println("Product: " + Build.PRODUCT)
                    printStream.println("CPU_ABI: " + Build.CPU_ABI)
                    printStream.println("TAGS: " + Build.TAGS)
                    printStream.println("VERSION_CODES.BASE: 1")
                    printStream.println("MODEL: " + Build.MODEL)
                    printStream.println("SDK: " + Build.VERSION.SDK_INT)
                    printStream.println("VERSION.RELEASE: " + Build.VERSION.RELEASE)
                    printStream.println("DEVICE: " + Build.DEVICE)
                    printStream.println("DISPLAY: " + Build.DISPLAY)
                    printStream.println("BRAND: " + Build.BRAND)
                    printStream.println("BOARD: " + Build.BOARD)
                    printStream.println("FINGERPRINT: " + Build.FINGERPRINT)
                    // The package line is written only when a context exists and
                    // AttributeValidator.isValid accepts its package name.
                    if (androidContext != null && AttributeValidator.isValid(androidContext.packageName)) {
                        printStream.println("PACKAGE: " + androidContext.packageName)
                    }
                    printStream.println("ID: " + Build.ID)
                    printStream.println("MANUFACTURER: " + Build.MANUFACTURER)
                    printStream.println("USER: " + Build.USER)

                    printRuntimeMemory(printStream)
                    printMemoryInfo(androidContext, printStream)
                    printDebugMemoryInfo(printStream)
                    printDiskInfo(printStream)
                    printDisplayInfo(androidContext, printStream)
                    printThrowable(throwable, printStream)
                }
            }
        } catch (t: Exception) {
            InternalLogger.logWarn(LogTags.tag(), "[DeviceInfo] getDeviceInformationString error occur", t)
        }

        // The buffer is read outside the try, so a report cut short by an exception still returns
        // whatever was written before the failure.
        return String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8)
    }
}
