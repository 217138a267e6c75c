/*
 * Keeps one process-wide cache of device, app and session attributes that get copied into every
 * log record. Each ensure method computes its key only when it is absent, so most values are
 * worked out once and reused. populateAll runs every ensure method, and fillInBasicInfo copies the
 * whole cache into a caller's map, while getAttribute fills and reads a single key on demand.
 * Host, network type and session ID can be overwritten later through the update and reset methods.
 * Exceptions while populating are logged and swallowed.
 */
package nelo.log

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import app.device2.AppInfoUtils
import app.device2.AttributeValidator
import app.device2.DeviceInfo2
import app.device2.LogTags
import app.device2.NetworkInfoUtil
import app.events.NeloLogger
import app.install.Installation
import app.logger.AppLogger
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("StaticFieldLeak")
object BasicInfoManager {
    /**
     * Read once, when the object is first accessed, so AppLogger must already hold its context by
     * then.
     */
    private val appContext = AppLogger.instance.context

    /**
     * ConcurrentHashMap rejects null values, which is why processName goes through orEmpty(); the
     * 16 keys filled by populateAll fit the initial capacity.
     */
    private val attributeCache = ConcurrentHashMap<String, Any>(16)

    /**
     * 모든 기본 정보 한번에 채우기
     */
    private fun populateAll() {
        // The check-then-put in most ensure methods is not atomic, so two threads may both compute
        // a value and the later write wins; only the UUID-based keys are guarded by a lock,
        // because there a second write would change the ID.
        ensureNetworkType()
        ensureHost()
        ensureNeloInstallId()
        ensureRooted()
        ensureCarrier()
        ensureCountryCode()
        ensureSessionId()
        ensurePlatform()
        ensureDeviceModel()
        ensureNeloSdk()
        ensureLocale()
        ensureLogSource()
        ensureLogType()
        ensureProcessName()
        ensureDeviceId()
        ensureNeloProcessId()
    }

    private fun ensureCarrier() {
        if (!attributeCache.containsKey("Carrier")) {
            attributeCache["Carrier"] = DeviceInfo2.getCarrierName(this.appContext)
        }
    }

    private fun ensureCountryCode() {
        if (!attributeCache.containsKey("CountryCode")) {
            attributeCache["CountryCode"] = DeviceInfo2.getCountryCode(this.appContext)
        }
    }

    private fun ensureDeviceId() {
        if (!attributeCache.containsKey("DeviceID")) {
            // When the hashed Android ID is empty, DeviceID falls back to the install ID, so both
            // attributes then hold the same value.
            var cc = AppInfoUtils.getHashedAndroidId(this.appContext)
            if (TextUtils.isEmpty(cc)) {
                ensureNeloInstallId()
                cc = attributeCache["NeloInstallID"].toString()
            }
            attributeCache["DeviceID"] = cc
        }
    }

    private fun ensureDeviceModel() {
        if (!attributeCache.containsKey("DeviceModel")) {
            attributeCache["DeviceModel"] = Build.MODEL
        }
    }

    private fun ensureNeloInstallId() {
        if (!attributeCache.containsKey("NeloInstallID")) {
            attributeCache["NeloInstallID"] = Installation.instance.getInstallId()
        }
    }

    private fun ensureLocale() {
        if (!attributeCache.containsKey("Locale")) {
            attributeCache["Locale"] = DeviceInfo2.getLanguage2()
        }
    }

    private fun ensureLogSource() {
        if (!attributeCache.containsKey("logSource")) {
            attributeCache["logSource"] = "nelo2-android"
        }
    }

    private fun ensureLogType() {
        if (!attributeCache.containsKey("logType")) {
            attributeCache["logType"] = "nelo2-log"
        }
    }

    private fun ensureNeloProcessId() {
        if (!attributeCache.containsKey("NeloProcessID")) {
            // Double-checked: the outer test skips locking once the ID exists, and the inner test
            // under the lock makes concurrent first callers share a single generated UUID.
            synchronized("NeloProcessID") {
                if (!attributeCache.containsKey("NeloProcessID")) {
                    attributeCache["NeloProcessID"] = AttributeValidator.formatUuid(UUID.randomUUID(), "-")
                }
            }
        }
    }

    private fun ensureNeloSdk() {
        if (!attributeCache.containsKey("NeloSDK")) {
            attributeCache["NeloSDK"] = "android-sdk_1.8.0"
        }
    }

    private fun ensureHost() {
        if (!attributeCache.containsKey("host")) {
            // updateNetworkHost writes unconditionally, so the check here limits it to the first
            // fill; later refreshes must call it directly.
            updateNetworkHost()
        }
    }

    private fun ensureNetworkType() {
        if (!attributeCache.containsKey("NetworkType")) {
            updateNetworkType()
        }
    }

    private fun ensurePlatform() {
        if (!attributeCache.containsKey("Platform")) {
            attributeCache["Platform"] = "Android " + Build.VERSION.RELEASE
        }
    }

    private fun ensureProcessName() {
        if (!attributeCache.containsKey("processName")) {
            attributeCache["processName"] = AppInfoUtils.getProcessName(this.appContext).orEmpty()
        }
    }

    private fun ensureRooted() {
        if (!attributeCache.containsKey("Rooted")) {
            attributeCache["Rooted"] = if (DeviceInfo2.isRooted()) "Rooted" else "Not Rooted"
        }
    }

    /**
     * 세션 ID
     * 처음 접근 시 생성
     */
    fun ensureSessionId() {
        if (!attributeCache.containsKey("SessionID")) {
            // Same double-checked pattern as NeloProcessID, so one SessionID is created per
            // process until resetSessionId replaces it.
            synchronized("SessionID") {
                if (!attributeCache.containsKey("SessionID")) {
                    attributeCache["SessionID"] = AttributeValidator.formatUuid(UUID.randomUUID(), "-")
                }
            }
        }
    }

    fun fillInBasicInfo(attrs: ConcurrentHashMap<String, Any>) {
        try {
            populateAll()

            // Copies a snapshot: keys already in attrs are overwritten by cached values, and later
            // cache updates do not reach attrs. If populateAll throws, nothing is copied.
            attrs.putAll(attributeCache)
        } catch (e: Exception) {
            NeloLogger.logErrorDetail(
                LogTags.tag(),
                "BasicInfoManager, fillInBasicInfo error",
                e
            )
        }
    }

    fun getAttribute(key: String): String? {
        // Each known key is filled on demand and then read. For example, the first
        // getAttribute("host") looks up the current IP, and later calls return that cached value
        // until updateNetworkHost runs again.
        when (key) {
            "SessionID" -> {
                ensureSessionId()
                return attributeCache[key].toString()
            }

            "NeloProcessID" -> {
                ensureNeloProcessId()
                return attributeCache[key].toString()
            }

            "DeviceID" -> {
                ensureDeviceId()
                return attributeCache[key].toString()
            }

            "Platform" -> {
                ensurePlatform()
                return attributeCache[key].toString()
            }

            "host" -> {
                ensureHost()
                return attributeCache[key].toString()
            }

            "NetworkType" -> {
                ensureNetworkType()
                return attributeCache[key].toString()
            }

            "NeloSDK" -> {
                ensureNeloSdk()
                return attributeCache[key].toString()
            }

            "Carrier" -> {
                ensureCarrier()
                return attributeCache[key].toString()
            }

            "logSource" -> {
                ensureLogSource()
                return attributeCache[key].toString()
            }

            "CountryCode" -> {
                ensureCountryCode()
                return attributeCache[key].toString()
            }

            "DeviceModel" -> {
                ensureDeviceModel()
                return attributeCache[key].toString()
            }

            "Rooted" -> {
                ensureRooted()
                return attributeCache[key].toString()
            }

            "logType" -> {
                ensureLogType()
                return attributeCache[key].toString()
            }

            "Locale" -> {
                ensureLocale()
                return attributeCache[key].toString()
            }

            "NeloInstallID" -> {
                ensureNeloInstallId()
                return attributeCache[key].toString()
            }

            "processName" -> {
                ensureProcessName()
                return attributeCache[key].toString()
            }
        }
        // Unknown keys are logged and yield null rather than an exception.
        NeloLogger.logErrorDetail(LogTags.tag(), "getAttribute, key = [$key] not found")
        return null
    }

    fun init() {
        try {
            // Filling the cache up front means later fillInBasicInfo and getAttribute calls mostly
            // just read the map.
            populateAll()
        } catch (e: java.lang.Exception) {
            NeloLogger.logErrorTrace(
                LogTags.tag(),
                "BasicInfoManager, init error",
                e
            )
        }
    }

    fun updateNetworkHost() {
        // Overwrites unconditionally, so callers can refresh the host whenever the network
        // changes.
        attributeCache["host"] =
            NetworkInfoUtil.getCurrentNetworkIpAddress(this.appContext)
        NeloLogger.logInfoText(
            LogTags.tag(),
            "updateNetworkHost, Thread = " + Thread.currentThread()
        )
    }

    fun updateNetworkType() {
        // Like updateNetworkHost, this always replaces the cached value; the log line reports the
        // new type and the calling thread.
        attributeCache["NetworkType"] =
            NetworkInfoUtil.getCurrentNetwork(this.appContext)

        NeloLogger.logInfoText(
            LogTags.tag(),
            "updateNetworkType, Thread = " + Thread.currentThread() + ", NETWORK_TYPE = " + attributeCache["NetworkType"]
        )
    }

    fun resetSessionId() {
        // Replaces the ID without the lock or an absence check; logs built afterwards carry the
        // new SessionID, which also changes the input to LogBuilder's @ulogId hash.
        attributeCache["SessionID"] = AttributeValidator.formatUuid(UUID.randomUUID(), "-")
    }
}
