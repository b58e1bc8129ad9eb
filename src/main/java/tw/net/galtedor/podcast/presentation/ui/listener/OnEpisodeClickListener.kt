/*
 * Base handler for EpisodeAdapter row actions. Each action logs to analytics under the source,
 * then calls PodcastViewModel, except opening the player, which goes to MediaViewModel. Collect
 * and download act as toggles that depend on the episode's current state. The class is open, so a
 * subclass can change an action and then call through to it.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

import androidx.fragment.app.FragmentActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.presentation.ui.adapter.EpisodeAdapter
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel

open class OnEpisodeClickListener(val activity: FragmentActivity, val podcastViewModel: PodcastViewModel
                                       , val source: String) : EpisodeAdapter.OnClickListener {
    override fun onCollect(ep: Episode) {
        // A collected episode is un-collected and any other episode is collected, based on the
        // flag as passed in.
        if (ep.isCollected) {
            PodcastFirebaseLogger.logUnCollectEpisode(activity, ep.id, ep.title, source)
            podcastViewModel.unCollectEpisode(ep)
        } else {
            PodcastFirebaseLogger.logCollectEpisode(activity, ep.id, ep.title, source)
            podcastViewModel.collectEpisode(ep)
        }
    }


    override fun onDownload(ep: Episode) {
        // Only the logged event differs here. Both branches call downloadEpisode, so that call
        // also receives episodes that are already downloaded.
        if (DownloadStatus.DOWNLOADED == ep.downloadInfo.downloadStatus) {
            PodcastFirebaseLogger.logDeleteEpisode(activity, ep.id, ep.title, source)
        } else {
            PodcastFirebaseLogger.logDownloadEpisode(activity, ep.id, ep.title, source)
        }
        podcastViewModel.downloadEpisode(ep)
    }

    override fun onPlay(ep: Episode) {
        PodcastFirebaseLogger.logPlayEpisode(activity, ep.id, ep.title, source)
        podcastViewModel.playEpisode(ep)
    }

    override fun onPlayList(epList: List<Episode>, startIndex: Int) {
        // startIndex must be a valid index into epList, or this throws before playback starts.
        epList[startIndex].let {
            PodcastFirebaseLogger.logPlayEpisode(activity, it.id, it.title, source)
        }
        podcastViewModel.playEpisodeList(epList, startIndex)
    }

    override fun onShowDetail(ep: Episode) {
        PodcastFirebaseLogger.logClickEpisode(activity, ep.id, ep.title, source)
        podcastViewModel.showEpisodeDetail(ep)
    }

    override fun onShowPlayer() {
        activity.getViewModel<MediaViewModel>().startPlayerActivity()
    }
}
