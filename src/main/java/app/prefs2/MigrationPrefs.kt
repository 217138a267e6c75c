/*
 * Persists migration-state flags in "migration_prefs", one boolean key per property, through an
 * instance built lazily on first getInstance().
 */
package app.prefs2

import android.content.Context

class MigrationPrefs(context: Context) : BasePrefs(context, "migration_prefs") {
    companion object {
        private val instance = lazy(MigrationPrefsInitializer)
        @JvmStatic fun getInstance(): MigrationPrefs = instance.value
    }

    /**
     * Unset flags read false, so a file never written reports no pending migration.
     */
    var isMigrationTarget: Boolean
        get() = getBoolean("MIGRATION_TARGET", false)
        set(needLocalMigration) = putBoolean("MIGRATION_TARGET", needLocalMigration)

    var isNeedLocalCommonMigration: Boolean
        get() = getBoolean("NEED_LOCAL_COMMON_MIGRATION", false)
        set(needLocalMigration) = putBoolean("NEED_LOCAL_COMMON_MIGRATION", needLocalMigration)

    var isNeedLocalNonLoginUserMigration: Boolean
        get() = getBoolean("NEED_LOCAL_NON_LOGIN_USER_MIGRATION", false)
        set(needLocalNonLoginUserMigration) =
            putBoolean("NEED_LOCAL_NON_LOGIN_USER_MIGRATION", needLocalNonLoginUserMigration)

    /**
     * This is the only flag here that defaults to true, so it reads true until something writes
     * false.
     */
    var isNeedUserDbInsertToFailList: Boolean
        get() = getBoolean("NEED_USER_DB_INSERT_TO_FAIL_LIST", true)
        set(needHistoryCopyFromMigrationDB) =
            putBoolean("NEED_USER_DB_INSERT_TO_FAIL_LIST", needHistoryCopyFromMigrationDB)

    var isNeedHistoryCopyFromMigrationDb: Boolean
        get() = getBoolean("NEED_HISTORY_COPY_FROM_MIGRATION_DB", false)
        set(needHistoryCopyFromMigrationDB) =
            putBoolean("NEED_HISTORY_COPY_FROM_MIGRATION_DB", needHistoryCopyFromMigrationDB)
}
