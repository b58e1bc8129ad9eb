/*
 * Routes episode actions to PodcastViewModel, and most actions are logged to analytics under the
 * given source first. Play, play-list and detail actions also set the shared
 * PodcastPlayLogHelper.source to playSource before calling the view model. A null playSource
 * leaves the previous value in place. Deleting a download asks for confirmation first, and neither
 * that action nor opening the player is logged.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.utils.DialogUtil

class EpisodeClickListener(private val activity: FragmentActivity, private val podcastViewModel: PodcastViewModel
                           , private val source: String, private val playSource: String?) : OnPodcastEpisodeClickListener {
    override fun onCollect(ep: Episode) {
        PodcastFirebaseLogger.logCollectEpisode(activity, ep.id, ep.title, source)
        podcastViewModel.collectEpisode(ep)
    }

    override fun onDeleteDownload(ep: Episode) {
        DialogUtil.showAlertDialog(activity,
                R.string.delete_downloaded_file_alert_title,
                R.string.delete_downloaded_podcast_alert,
                R.string.sure,
                DialogInterface.OnClickListener { di, i ->
                    podcastViewModel.deleteDownloadedEpisode(ep)
                },
                R.string.cancel,
                DialogUtil.DISMISS_CLICK_LISTENER)
    }

    override fun onDownload(ep: Episode) {
        PodcastFirebaseLogger.logDownloadEpisode(activity, ep.id, ep.title, source)
        podcastViewModel.downloadEpisode(ep)
    }

    override fun onPlay(ep: Episode) {
        L.p()
        PodcastFirebaseLogger.logPlayEpisode(activity, ep.id, ep.title, source)
        // The source is set before playEpisode runs, so it is already in place when playback
        // starts.
        if (null != playSource) {
            PodcastPlayLogHelper.source = playSource
        }
        podcastViewModel.playEpisode(ep)
    }

    override fun onPlayList(epList: List<Episode>, startIndex: Int) {
        L.p()
        // startIndex must be inside epList, or this throws before anything plays. Only the
        // starting episode is logged, not the whole list.
        epList[startIndex].let {
            PodcastFirebaseLogger.logPlayEpisode(activity, it.id, it.title, source)
        }
        if (null != playSource) {
            PodcastPlayLogHelper.source = playSource
        }
        podcastViewModel.playEpisodeList(epList, startIndex)
    }

    override fun onShowDetail(ep: Episode) {
        L.p()
        PodcastFirebaseLogger.logClickEpisode(activity, ep.id, ep.title, source)
        if (null != playSource) {
            PodcastPlayLogHelper.source = playSource
        }
        podcastViewModel.showEpisodeDetail(ep)
    }

    override fun onShowPlayer() {
        // MediaViewModel is fetched from the activity through Koin on each call rather than held
        // as a field.
        activity.getViewModel<MediaViewModel>().startPlayerActivity()
    }

    override fun onUnCollect(ep: Episode) {
        PodcastFirebaseLogger.logUnCollectEpisode(activity, ep.id, ep.title, source)
        podcastViewModel.unCollectEpisode(ep)
    }
}
