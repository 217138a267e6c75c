/*
 * A Realm object holding summary fields for one episode of a channel, with no accessors defined
 * here.
 */
package data.model

import io.realm.RealmObject
import io.realm.annotations.Index

open class EpisodeSummary () : RealmObject() {

    /**
     * Indexed, so Realm queries that filter by channel number can use the index instead of
     * scanning every row.
     */
    @Index
    private var channelNoRealm : Int = 0

    private var episodeNoRealm : Int = 0

    private var updatedTimestampRealm : Long = 0

    private var titleRealm : String = ""

    private var subtitleRealm : String =""

    private var thumbnailUrlRealm : String = ""

    private var imageUrlRealm : String = ""

    private var shareUrlRealm : String = ""

    private var visibleRealm : Boolean = false

    private var linkUrlRealm : String = ""

    private var coverImageUrlRealm : String = ""

    private var channelIdRealm : String = ""

    /**
     * Nullable with a default of 0, unlike the non-null fields above.
     */
    private var sortOrderRealm : Long? =0
}
