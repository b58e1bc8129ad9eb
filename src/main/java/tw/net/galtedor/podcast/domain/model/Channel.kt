/*
 * Channel whose data-class equality and copy use only id and name; body properties start empty and
 * change freely.
 */
package tw.net.galtedor.podcast.domain.model

data class Channel(
    val id: String,
    var name: String
) {
    var picLarge = ""
    var picMedium = ""
    var picSmall = ""
    var updateFrequency = ""
    var podcaster: Podcaster? = null
    var topic: Topic? = null
    var isFollow = false
    var shareLink: String? = null
    var description = ""

    /**
     * copy() gives the new instance fresh empty lists.
     */
    val hashtagList: ArrayList<Hashtag> = arrayListOf()
    val epList: ArrayList<Episode> = arrayListOf()
}
