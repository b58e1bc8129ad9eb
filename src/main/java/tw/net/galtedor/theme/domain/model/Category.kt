/*
 * Holds one theme category entry; every field except the lossless flag may be null.
 */
package tw.net.galtedor.theme.domain.model

data class Category(
    val id: String?,
    val name: String?,
    val image: String?,
    val isLossless: Boolean
)
