/*
 * Supplies a new all-default LiveStat for the companion's lazy default.
 */
package live

object LiveStatFactory : () -> LiveStat {
    override fun invoke(): LiveStat = LiveStat()
}
