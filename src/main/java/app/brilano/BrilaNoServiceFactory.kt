package app.brilano

object BrilaNoServiceFactory : () -> Any {
    /**
     * Returns Any, so callers must cast, as BrilaNoFactory does.
     */
    override fun invoke(): Any = EditorRetrofit.retrofit.create(BrilaNo::class.java)
}
