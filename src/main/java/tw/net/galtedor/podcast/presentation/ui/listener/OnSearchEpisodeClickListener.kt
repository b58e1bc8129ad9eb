/*
 * Handles episode actions for search results and works the same as OnEpisodeClickListener, except
 * for single-episode play.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

import androidx.fragment.app.FragmentActivity
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.search.domain.SearchRepository

class OnSearchEpisodeClickListener(activity: FragmentActivity
                                   , podcastViewModel: PodcastViewModel
                                   , source: String)
    : OnEpisodeClickListener(activity, podcastViewModel, source) {

    override fun onPlay(ep: Episode) {
        // Marks playback as coming from search before super.onPlay logs and starts it. Play-list
        // and detail actions leave the previous source in place.
        PodcastPlayLogHelper.source = SearchRepository.podcastClickCode.toString()
        super.onPlay(ep)
    }
}
