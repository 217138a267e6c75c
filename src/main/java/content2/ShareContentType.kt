package content2

/**
 * The kind of content a share is about (channel, episode, audiobook, ...). The key names the
 * content in share links, e.g. "CH_12" for a channel.
 */
interface ShareContentType {
    fun getKey(): String
}
