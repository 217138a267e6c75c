/*
 * PlatformRandom backed by the calling thread's ThreadLocalRandom; nextInt2 includes from and
 * excludes until.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import app.random.base.PlatformRandom

class ThreadRandom : PlatformRandom() {
    override fun nextInt2(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
