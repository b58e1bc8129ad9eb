/*
 * One block of an article body; type is matched against the companion tags.
 */
package tw.net.galtedor.article.domain.model

data class Piece(val type: String, val actionLink: String, val content: String){
    companion object {
        const val IMAGE = "pic"
        const val TEXT = "text"
        const val VIDEO = "youtube"
    }
}
