/*
 * Describes a content action; every field, including the params map, is nullable.
 */
package tw.net.galtedor.general.domain.model

data class ContentAction(
    val name: String?,
    val type: String?,
    val path: String?,
    val params: Map<String, String>?
)
