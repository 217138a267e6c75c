package app.script3

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ScriptEntity : RealmObject() {

    /** The script's content, the key its DAO looks it up by. */
    @PrimaryKey
    var contentsId: String = ""

    var title: String = ""
        private set

    var published = false

    var pinned = false

    /**
     * Epoch milliseconds; the response mapping wraps this in a DateTime.
     */
    var timestamp: Long = 0

    var items: RealmList<ScriptRowEntity> = RealmList()
        private set
}
