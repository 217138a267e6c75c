/*
 * Two log kinds with fixed numeric codes; CRASH makes LogBuilder attach crash data.
 */
package nelo.log

enum class LogType(val code: Int) {
    NORMAL(1), CRASH(2);

}
