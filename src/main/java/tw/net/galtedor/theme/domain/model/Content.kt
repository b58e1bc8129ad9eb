/*
 * Base for the home sections; each section is tagged with one of the type constants and has an
 * optional title.
 */
package tw.net.galtedor.theme.domain.model

open class Content(
    val type: Int,
    val title: String?
) {

    companion object {
        const val HAND_PICKED = 0

        const val CATEGORY = 1

        const val SIZE = 2
    }
}
