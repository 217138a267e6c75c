package app.api

object ApiPhase {

    /**
     * @return API phase; 0 selects dev_ resources, 1 selects stage_ resources
     */
    fun getPhase(): Int {
        // Returns 2 while phase support is on, otherwise the stored server type, which defaults to
        // 2.
        return if (ApiUrlResolver.isPhaseSupported()) 2
        else ServerTypeStorage.getTargetServerType()
    }

    val isProduction: Boolean
        get() = !ApiUrlResolver.isPhaseSupported()
                && ServerTypeStorage.getTargetServerType() == 0
}
