/*
 * Pairs an event name with an optional map of string parameters.
 */
package tw.net.galtedor.general.domain.model

data class ContentEventLog(
    val event: String,
    val parameter: Map<String, String>?
)
