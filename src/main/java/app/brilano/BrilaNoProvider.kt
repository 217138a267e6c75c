package app.brilano

object BrilaNoProvider {
    /**
     * Created on first access through BrilaNoFactory; lazy synchronizes by default.
     */
    private val brilaNoLazy = lazy(BrilaNoFactory)
    val brilaNo: BrilaNo get() = brilaNoLazy.value
}
