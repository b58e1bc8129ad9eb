/*
 * Pairs the chosen action with its message. Both dialog actions leave the message null.
 */
package tw.net.galtedor.v10.helper

data class SwitchOfflineActionData(
    val action: SwitchOfflineAction,
    val switchMsg: String?
)
