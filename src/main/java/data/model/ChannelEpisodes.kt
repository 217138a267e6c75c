/*
 * A Realm object that holds a list of episodes, starting empty, and a separate stored count. Both
 * are only read here, and the count is not derived from the list size.
 */
package data.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class ChannelEpisodes () : RealmObject() {

    private var episodesRealm: RealmList<Episode>? = RealmList<Episode>()

    private var episodeCountRealm : Int = 0

    fun getEpisodes(): RealmList<Episode>? {
        return episodesRealm
    }

    fun getEpisodeCount(): Int {
        return episodeCountRealm
    }
}
