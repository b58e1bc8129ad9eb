/*
 * Sealed hierarchy that lets one list mix banner and abstract entries, each exposing an id,
 * matched exhaustively by subtype.
 */
package tw.net.galtedor.v10.editorial.domain.model

sealed class ArticleType {

    abstract val id: String

    data class Banner(
        override val id: String,
        val title: String,
        val kindId: String,
        val locationId: String,
        val imgUrl: String,
        val ply: String?,
        val ot: String?,
        val lty: String?
    ) : ArticleType()

    /**
     * Unlike ArticleAbstract, the text fields here are nullable, though every property stays
     * mutable.
     */
    data class AbstractItem(
        override var id: String,
        var title: String?,
        var description: String?,
        var pic: String?,
        var songNumber: Int
    ) : ArticleType()

}
