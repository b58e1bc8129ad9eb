/*
 * Pairs a message with a callback told whether to do the update.
 */
package tw.net.galtedor.home.domain.model

class DownloadSyncAlert(
    val message: String,
    val callback: Callback
) {
    interface Callback {
        fun executeByFeedback(doUpdate: Boolean)
    }
}
