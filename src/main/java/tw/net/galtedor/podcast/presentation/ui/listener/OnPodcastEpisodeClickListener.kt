/*
 * Episode action callbacks in which collect, uncollect, download and delete-download are separate
 * methods. EpisodeClickListener implements all of them.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

import tw.net.galtedor.podcast.domain.model.Episode

interface OnPodcastEpisodeClickListener {
    fun onShowPlayer()
    fun onDownload(ep: Episode)
    fun onDeleteDownload(ep: Episode)
    fun onPlayList(epList: List<Episode>, startIndex: Int)
    fun onPlay(ep: Episode)
    fun onShowDetail(ep: Episode)
    fun onCollect(ep: Episode)
    fun onUnCollect(ep: Episode)
}
