/*
 * Callbacks for introduction expand and ready states, a trial message and a no-network message.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

interface OnMessageShowListener {
    fun onIntroductionExpand()
    fun onIntroductionReady()
    fun onShowTrialMsg()
    fun onShowNetworkNotAvailableMsg()
}
