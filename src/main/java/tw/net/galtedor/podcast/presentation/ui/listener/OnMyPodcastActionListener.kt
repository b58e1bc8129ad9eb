/*
 * Callbacks for the empty-state actions of the followed and recently played lists, and for a
 * reload.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

interface OnMyPodcastActionListener {
    fun onFollowEmptyAction()
    fun onRecentPlayedEmptyAction()
    fun onMyPodcastReload()
}
