/*
 * Channel share content whose key is CH_ plus the number, so 7 gives CH_7.
 */
package content2

data class ChannelContentType(
    val channelNo : Int
) : ShareContentType {
    override fun getKey() = "CH_$channelNo"
}
