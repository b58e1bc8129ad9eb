/*
 * Builds an ArticleContent from an ArticleResponse and assigns it to the LiveData given at
 * construction. Because it is a function type, the repository passes an instance straight in as an
 * Rx onNext handler. Missing strings and lists become empty values, and a missing duration becomes
 * "0".
 */
package tw.net.galtedor.article.data

import androidx.lifecycle.MutableLiveData
import tw.net.galtedor.article.data.model.ArticleResponse
import tw.net.galtedor.article.domain.model.Album
import tw.net.galtedor.article.domain.model.ArticleContent
import tw.net.galtedor.article.domain.model.Piece
import tw.net.galtedor.article.domain.model.TrackList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.SongItem

/** Maps an article response to [ArticleContent] and publishes it to [data]. */
class ArticleContentConsumer(private val data: MutableLiveData<ArticleContent>) : (ArticleResponse) -> Unit {
    override fun invoke(resp: ArticleResponse) {
        L.p()

        // Assigning value rather than posting it means this must run on the main thread, which the
        // repository's observeOn provides.
        data.value = ArticleContent(
            image = resp.articlePic.orEmpty(),
            title = resp.articleTitle.orEmpty(),
            description = resp.articleDesc.orEmpty(),
            typeName = resp.articleTypename.orEmpty(),
            pieces = resp.articleContent?.map { Piece(it.snippettype, it.actlink, it.content) } ?: emptyList(),
            duration = resp.mainSongList?.duration ?: "0",
            themeListName = resp.themeListName.orEmpty(),
            songs = resp.mainSongList?.songList?.map {
                // A new SongItem is created for each song and filled through its setters.
                SongItem().apply {
                    songId = it.id
                    songName = it.name
                    setThumbAlbumCoverPicPath(it.thumbnail)
                    singerName = it.singer
                    singerId = it.singerId
                    albumId = it.albumId
                }
            } ?: emptyList(),
            trackLists = resp.trackList?.map {
                // Only the first three songs are kept, numbered from one, so the lines read "1.
                // name", "2. name" and "3. name".
                TrackList(it.id, it.name, it.image, it.songList.take(3).mapIndexed { index, any -> "${index + 1}. ${any.name}" }.asSequence())
            } ?: emptyList(),
            albums = resp.albumList?.map { Album(it.id, it.name, it.singer, it.image) } ?: emptyList()
        )
    }
}
