/*
 * A Realm object whose episode list starts as null and has no accessor here.
 */
package data.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class EpisodeList () : RealmObject() {

    private var episodesRealm: RealmList<Episode>? = null
}
