/*
 * Chooses the default SequenceGenerator by platform level. The level is read by reflection, and
 * ThreadRandom is used when that level is at least 34 or cannot be read. Otherwise the parent
 * PlatformProvider's generator is used.
 */
package app.compat

import app.generator.SequenceGenerator
import app.platform.PlatformProvider
import app.random.ThreadRandom

open class SdkAwareProvider : PlatformProvider() {

    override fun defaultGenerator(): SequenceGenerator {
        // For example, a level of 33 falls through to super, while 34, 35 or an unreadable level
        // gives ThreadRandom.
        return if (isSdkAtLeast(34)) {
            ThreadRandom()
        } else {
            super.defaultGenerator()
        }
    }

    // An unknown SDK level counts as new enough.
    private fun isSdkAtLeast(level: Int): Boolean {
        val actualLevel: Int? = SdkVersion.sdkInt
        return actualLevel == null || actualLevel >= level
    }

    private class SdkVersion private constructor() {

        companion object {

            val instance: SdkVersion = SdkVersion()

            /**
             * The level is computed once, when the companion initialises. A missing Build class,
             * any reflection failure or a non-Int value gives null, and takeIf turns zero or
             * negative levels into null too.
             */
            val sdkInt: Int? = run {
                val level: Int? = runCatching {
                    Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
                }.getOrNull()

                level?.takeIf { it > 0 }
            }
        }
    }
}
