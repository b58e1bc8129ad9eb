/*
 * Describes a track list, where isOfficial is true for every type except 1.
 */
package tw.net.galtedor.v10.search.domain.model

data class TrackList(val id: String, val name: String, val cover: String, val type: Int, val songs:Sequence<String>) {
    val isOfficial get() = type != 1
}
