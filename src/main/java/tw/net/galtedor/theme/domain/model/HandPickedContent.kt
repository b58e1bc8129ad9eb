/*
 * A titled home section with an optional id and its hand-picked entries.
 */
package tw.net.galtedor.theme.domain.model

class HandPickedContent(
    type: Int,
    title: String?,
    val id: String?,
    val list: List<HandPicked>
) : Content(type, title)
