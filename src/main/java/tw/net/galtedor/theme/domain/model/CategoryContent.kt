/*
 * A titled home section that holds a list of categories.
 */
package tw.net.galtedor.theme.domain.model

class CategoryContent(
    type: Int,
    title: String?,
    val list: List<Category>
) : Content(type, title)
