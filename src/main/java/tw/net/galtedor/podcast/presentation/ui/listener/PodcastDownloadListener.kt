/*
 * Callbacks for an episode's download update and for showing a download message.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

import tw.net.galtedor.podcast.domain.model.Episode

interface PodcastDownloadListener {
    fun onUpdateDownloadEpisode(ep: Episode)
    fun onShowDownloadMessage(msg: String)
}
