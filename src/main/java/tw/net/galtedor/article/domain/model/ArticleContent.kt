/*
 * Immutable article model combining header text, the body as a list of pieces, and related songs,
 * track lists and albums; being a data class, equality compares every list element.
 */
package tw.net.galtedor.article.domain.model

import tw.net.galtedor.v10.`object`.SongItem

data class ArticleContent(val image: String,
                          val title: String,
                          val description: String,
                          val typeName: String,
                          val pieces: List<Piece>,
                          val duration: String,
                          val themeListName: String,
                          val songs: List<SongItem>,
                          val trackLists: List<TrackList>,
                          val albums: List<Album>)
