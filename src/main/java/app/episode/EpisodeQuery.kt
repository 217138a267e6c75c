package app.episode

import data.model.Episode
import io.realm.Realm

/**
 * Lookups on stored episodes for LocalEpisodeMapper.
 */
internal object EpisodeQuery {

    /** A stored episode that was removed from the database is no longer valid to read. */
    fun isDeleted(realm: Realm, episode: Episode): Boolean = !episode.isValid

    /**
     * The stored record to read the episode from. Callers pass the record their query found, so it
     * is that record itself.
     */
    fun findEpisode(realm: Realm, episode: Episode): Episode = episode
}
