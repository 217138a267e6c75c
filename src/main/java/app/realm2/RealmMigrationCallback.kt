package app.realm2

import app.realm4.RealmHelper
import io.realm.DynamicRealm

class RealmMigrationCallback : RealmHelper.MigrationProgressListener {

    /**
     * The body is empty, so no data changes between oldVersion and newVersion.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // TODO: 마이그레이션 로직 추가할 사항 있을 경우.
    }

}
