/*
 * Immutable article record with author name and picture, compared by value.
 */
package tw.net.galtedor.podcast.domain.model

data class ArticleInfo(
    val articleId: String,
    val articleTitle: String,
    val articlePic: String,
    val author: String,
    val authorPic: String
)
