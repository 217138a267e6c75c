/*
 * Supplies a new all-default LiveContent for the companion's lazy default.
 */
package live

object LiveContentFactory : () -> LiveContent {
    override fun invoke(): LiveContent = LiveContent()
}
