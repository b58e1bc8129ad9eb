/*
 * Holds one zone's reward activity list and an optional display message.
 */
package tw.net.galtedor.member.domain.model

data class TypeListData(val zoneName: String?, val list: List<RewardActivity>?, val showMessage: String?)
