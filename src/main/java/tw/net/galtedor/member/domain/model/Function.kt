/*
 * One menu entry given by resource ids, with an optional web address that defaults to null.
 */
package tw.net.galtedor.member.domain.model

data class Function(val nameResId: Int,
                    val drawableResId: Int,
                    val webUrl: String? = null
)
