/*
 * Holds one list tag as an id and name pair; both may be null.
 */
package tw.net.galtedor.general.presentation.uistate

data class Tag(
    val listTagId: String? = null,
    val listTagName: String? = null,
)
