/*
 * Only id and name take part in equals, hashCode and copy, because the other fields are declared
 * in the body; those fields are mutable, and the two lists are filled in place.
 */
package tw.net.galtedor.podcast.domain.model

data class Podcaster(
    val id: String,
    var name: String,
) {
    var followCount: Int = 0
    var isFollow: Boolean = false
    var shareLink: String? = null

    var picLarge: String = ""
    var picMedium: String = ""
    var picSmall: String = ""

    var description: String = ""
    val channelList = arrayListOf<Channel>()
    val newEpList = arrayListOf<Episode>()
}
