/*
 * Request status plus message and code, both empty unless set.
 */
package tw.net.galtedor.podcast.domain.model

data class NetworkStates(
    var status: Status,
    val msg: String = "",
    val code: String = ""
) {
    companion object {
        val LOADED = NetworkStates(Status.SUCCESS)

        /**
         * FAILED state carrying the given message and code.
         */
        fun error(msg: String, code: String) = NetworkStates(Status.FAILED, msg, code)
    }
}
