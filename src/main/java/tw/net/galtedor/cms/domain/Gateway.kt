/*
 * Value type for one CMS gateway as held in Cms.gateways, including a map of backup gateways.
 */
package tw.net.galtedor.cms.domain

data class Gateway(
    val name: String,
    val id: String,
    val url: String,
    val backupGateway: Map<String, String>
)
