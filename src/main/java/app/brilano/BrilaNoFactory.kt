package app.brilano

object BrilaNoFactory : () -> BrilaNo {
    /**
     * The cast holds because BrilaNoServiceFactory builds the service from
     * BrilaNo::class.java.
     */
    override fun invoke(): BrilaNo = EditorRetrofit.api as BrilaNo
}
