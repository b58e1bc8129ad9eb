/*
 * Named track list with a cover; its songs are a Sequence of strings.
 */
package tw.net.galtedor.article.domain.model

data class TrackList(
    val id: String,
    val name: String,
    val cover: String,
    val songs: Sequence<String>
)
