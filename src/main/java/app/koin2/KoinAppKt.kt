package app.koin2

import app.modules.KoinApplication

/**
 * Start a KoinApplication in your current Kotlin Context
 * @param appDeclaration - KoinApplication configuration declaration
 * @return KoinApplication instance
 */
fun startKoin(koinContext: KoinContext = DefaultKoinContext, appDeclaration: KoinApplication.() -> Unit): KoinApplication {
    // This always delegates through DefaultKoinContext, passing the chosen koinContext along as an
    // argument.
    return DefaultKoinContext.startKoin(koinContext, appDeclaration)
}

/**
 * Stop a KoinApplication from the default context.
 */
fun stopKoin() {
    DefaultKoinContext.stopKoin()
}
