/*
 * Base screen for CMS content. It turns the events of a subclass-supplied CmsViewModel into screen
 * changes, playback requests and dialogs, and passes loading, message, card-colour and now-playing
 * state to abstract hooks that each subclass implements. In onViewCreated, every navigation event
 * shows its target fragment in R.id.container through FragmentUtil.startFragment on the host
 * activity's fragment manager. Play events go to mediaViewModel, and radio events go through a
 * separate RadioViewModel whose loading flag drives a progress dialog. All observers are bound to
 * viewLifecycleOwner, so they stop delivering once the view is destroyed. sendFirebaseEventLog is
 * a helper that logs a content event to Firebase Analytics.
 */
package tw.net.galtedor.general.presentation.fragment

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.garlavio.ezpeerplus.v4.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.album.presentation.fragment.AlbumInfoFragment
import tw.net.galtedor.article.presentation.fragment.ArticleFragment
import tw.net.galtedor.common.fragment.CastFragment
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.expert.presentation.ExpertFragment
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.general.domain.model.ContentEventLog
import tw.net.galtedor.general.presentation.viewmodel.CmsViewModel
import tw.net.galtedor.leaderboard.presentation.BoardAlbumListFragment
import tw.net.galtedor.leaderboard.presentation.BoardSongListFragment
import tw.net.galtedor.leaderboard.presentation.LeaderBoardFragment
import tw.net.galtedor.newrelease.presentation.fragment.NewReleaseFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.ChannelFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.EpisodeDetailFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.EventListFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcastNewChannelListFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.ThemeChannelFragment
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.radio.domain.model.toPlaySource
import tw.net.galtedor.radio.presentation.RadioViewModel
import tw.net.galtedor.recommend.presentation.ui.fragment.ScenarioFragment
import tw.net.galtedor.recommend.presentation.ui.fragment.TimePeriodFragment
import tw.net.galtedor.recommend.presentation.ui.fragment.YearReviewFragment
import tw.net.galtedor.v10.editorial.presentation.fragment.EditorialFragment
import tw.net.galtedor.v10.fragment.expert.OldExpertSongListFragment
import tw.net.galtedor.v10.fragment.theme.ThemeListFragment
import tw.net.galtedor.v10.fragment.theme.ThemeSongContentFragment
import tw.net.galtedor.v10.fragment.theme.ThemeTagFragment
import tw.net.galtedor.v10.fragment.video.VideoHomeFragment
import tw.net.galtedor.v10.limiting.ApiLimitingHelper
import tw.net.galtedor.v10.link.AppLinkHandler
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.singerinfo.fragment.SingerInfoFragment
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.video.VideoPlayerActivity
import tw.net.galtedor.widget.StationLoadingProgressDialog

abstract class CmsFragment : CastFragment() {
    companion object {
        private val TAG: String = CmsFragment::class.java.simpleName
    }

    /**
     * Created in onViewCreated, so it exists only once a view has been built; onDestroyView checks
     * isInitialized before dismissing it.
     */
    private lateinit var progressDialog: StationLoadingProgressDialog
    /**
     * Supplied by the subclass and first read in onViewCreated, so it must be usable by then;
     * every CMS event observed below comes from it.
     */
    abstract val viewModel: CmsViewModel
    /**
     * Koin resolves this lazily on first access; it handles radio loading separately from the CMS
     * view model.
     */
    private val radioViewModel: RadioViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built anew for each view with the current context, so a recreated view gets a fresh
        // dialog.
        progressDialog = StationLoadingProgressDialog(requireContext())

        viewModel.apply {
            // Loading state is not handled here; it is passed straight to the subclass.
            isLoading.observe(viewLifecycleOwner, Observer {
                setLoading(it)
            })
            // The activity?.let guard skips the dialog when the fragment is detached; both flags
            // are passed as false.
            getCmsApiLimiting().observe(viewLifecycleOwner, Observer {
                L.d(TAG, "api limiting")
                activity?.let { a -> ApiLimitingHelper.showApiLimitingDialog(a, false, false) }
            })
            // What "kick before" means is left to the subclass, which shows its own dialog.
            getCmsKickBefore().observe(viewLifecycleOwner, Observer {
                L.d(TAG, "kick before")
                showKickBeforeDialog()
            })

            getMessage().observe(viewLifecycleOwner, Observer {
                setMessage(it)
            })
            getActionMessage().observe(viewLifecycleOwner, Observer {
                setActionMessage(it)
            })

            // Each event names one card by id, so the subclass can recolour that card alone.
            getMixCardColorData().observe(viewLifecycleOwner, Observer {
                setMixCardColor(it.id, it.backgroundColor, it.textColor)
            })

            // Album and singer pages open only when Permission.checkPermission passes for the
            // activity; if it fails, this observer does nothing more.
            getAlbumPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    if (Permission.checkPermission(it, "F0000")) {
                        // No argument bundle is passed here because the album id and play log go
                        // through newInstance.
                        FragmentUtil.startFragment(
                            it.supportFragmentManager, AlbumInfoFragment.newInstance(
                                data.id,
                                data.contentPlayLog
                            ), R.id.container, null, true
                        )
                    }
                }
            })
            getSingerPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    if (Permission.checkPermission(it, "F0000")) {
                        FragmentUtil.startFragment(
                            it.supportFragmentManager, SingerInfoFragment.newInstance(
                                data.id,
                                data.contentPlayLog
                            ), R.id.container, null, true
                        )
                    }
                }
            })
            // Unlike the album and singer pages, playlist pages open without a permission check.
            getTimePlayListPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager, TimePeriodFragment.newInstance(
                            data.period,
                            data.contentPlayLog
                        ), R.id.container, null, true
                    )
                }
            })
            getMoodPlayListPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        ScenarioFragment.newInstance(
                            data.title,
                            data.mood,
                            data.period,
                            data.contentPlayLog
                        ),
                        R.id.container,
                        null,
                        true
                    )
                }
            })
            // Playback is queued in place through mediaViewModel instead of opening a new screen.
            getPlayData().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {

                    // Holds at most one entry, mapping the play log type to its refId; for
                    // example, type 3 with refId "A1" gives {3: "A1"}. It stays empty when
                    // contentPlayLog or its type is null.
                    val contentIdData = SparseArray<String>().apply {
                        data.contentPlayLog?.type?.let { type -> append(type, data.contentPlayLog.refId) }
                    }

                    // The song list is converted with toMusicList, and startIndex selects which
                    // item of that list the queue starts from.
                    mediaViewModel.updateQueue(
                        data.playTitle,
                        data.songList.toMusicList(),
                        data.startIndex,
                        true,
                        contentIdData,
                        false
                    )
                }
            })
            // The event carries no data that is used; it always opens a fresh leaderboard.
            getBoardListPage().observe(viewLifecycleOwner, Observer {
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        LeaderBoardFragment.newInstance(),
                        R.id.container,
                        null,
                        true
                    )
                }
            })
            getSongBoardPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    // id and tagId pass through toInt() because the board list fragments take Int
                    // ids. The album board below does the same.
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        BoardSongListFragment.newInstance(
                            data.type,
                            data.id.toInt(),
                            data.tagId.toInt(),
                            data.contentPlayLog
                        ),
                        R.id.container,
                        null,
                        true
                    )
                }
            })
            getAlbumBoardPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        BoardAlbumListFragment.newInstance(
                            data.type,
                            data.id.toInt(),
                            data.tagId.toInt(),
                            data.contentPlayLog
                        ),
                        R.id.container,
                        null,
                        true
                    )
                }
            })
            getNewReleasePage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        NewReleaseFragment.newInstance(data.id),
                        R.id.container,
                        null,
                        true
                    )
                }
            })
            // This event opens ThemeTagFragment, not ThemeListFragment; the category list event
            // further down opens ThemeListFragment.
            getThemeListPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        ThemeTagFragment.newInstance(data.id),
                        R.id.container,
                        null,
                        true
                    )
                }
            })
            // The third argument, false, is passed the same way to ThemeListFragment in the
            // category list handler.
            getThemePlayListPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        ThemeSongContentFragment.newInstance(
                            data.id,
                            data.title,
                            false,
                            data.contentPlayLog
                        ),
                        R.id.container,
                        null,
                        true
                    )
                }
            })
            getCategoryListPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        ThemeListFragment.newInstance(data.id, data.title, false),
                        R.id.container,
                        null,
                        true
                    )
                }
            })
            // The expert list and the expert playlist events open two different fragments:
            // OldExpertSongListFragment and ExpertFragment.
            getExpertListPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        OldExpertSongListFragment.newInstance(data.id),
                        R.id.container,
                        null,
                        true
                    )
                }
            })
            getExpertPlayListPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        ExpertFragment.newInstance(data.id, data.contentPlayLog, true),
                        R.id.container,
                        null,
                        true
                    )
                }

            })
            // This uses requireActivity instead of the activity?.let guard used elsewhere, so it
            // needs an attached activity when the event arrives.
            getRadioData().observe(viewLifecycleOwner, Observer { data ->
                val isListening = RadioHelper.isListening(data.type, data.id, requireActivity())
                // When the requested station is already playing, nothing reloads, so the current
                // stream is not restarted.
                if (!isListening) {
                    // The loaded result comes back through radioViewModel.radio, which is observed
                    // below and puts it into the media queue.
                    radioViewModel.loadRadioMusic(data.type, data.id, data.name, true)
                }
            })

            // The article list opens EditorialFragment, keyed by both the id and the typeId.
            getArticleListPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        EditorialFragment.newInstance(data.id, data.typeId),
                        R.id.container,
                        null,
                        true
                    )
                }
            })

            getArticlePage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        ArticleFragment.newInstance(
                            data.id,
                            data.title
                        ),
                        R.id.container,
                        null,
                        true
                    )
                }
            })

            // The fragment is passed as a class rather than an instance, using FragmentUtil's
            // class-based overload.
            getVideoHomePage().observe(viewLifecycleOwner, Observer {
                activity?.let {
                    FragmentUtil.startFragment(it.supportFragmentManager, VideoHomeFragment::class.java, R.id.container, null, true)
                }
            })

            // A video opens in its own activity, not in the container, and only when the
            // permission check passes.
            getVideoPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    if (Permission.checkPermission(it, "F0000")) {
                        VideoPlayerActivity.forward(it, data.id)
                    }
                }
            })

            // The URL is handed to AppLinkHandler, which decides what to open.
            getLink2ActionData().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    AppLinkHandler.handleCmsAppLink(it, data.url)
                }
            })

            getChannelPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        ChannelFragment.newInstance(data.id, data.playSource),
                        R.id.container,
                        null,
                        true
                    )
                }
            })

            getEpisodePage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    // EpisodeDetailFragment has no newInstance here, so its ids travel in the
                    // bundle argument of startFragment under the keys "episode_id" and
                    // "channel_id".
                    val bundle = Bundle().apply {
                        putString("episode_id", data.id)
                        putString("channel_id", data.channelId)
                    }
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        EpisodeDetailFragment(),
                        R.id.container,
                        bundle,
                        true
                    )
                }
            })

            // The podcast screens pass data.playSource along with their target id, or alone for
            // the new channel list.
            getPodcastEventListPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        EventListFragment.newInstance(data.id, data.playSource),
                        R.id.container,
                        null,
                        true
                    )
                }
            })

            getPodcastNewChannelListPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        PodcastNewChannelListFragment.newInstance(data.playSource),
                        R.id.container,
                        null,
                        true
                    )
                }
            })

            getPodcastTopicListPage().observe(viewLifecycleOwner, Observer { data ->
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        ThemeChannelFragment.newInstance(data.id, data.playSource),
                        R.id.container,
                        null,
                        true
                    )
                }
            })

            // As with the leaderboard, the event payload is ignored.
            getYearReviewListPage().observe(viewLifecycleOwner, Observer {
                activity?.let {
                    FragmentUtil.startFragment(
                        it.supportFragmentManager,
                        YearReviewFragment.newInstance(),
                        R.id.container,
                        null,
                        true
                    )
                }
            })

            // SongListFragment.forward does the navigation itself, given the fragment manager, the
            // API parameters and the play log.
            getDynamicSongListPage().observe(viewLifecycleOwner, Observer { data ->
                val fm: FragmentManager = requireActivity().supportFragmentManager
                SongListFragment.forward(fm, data.apiParams, data.contentPlayLog)
            })
        }

        // Radio loading uses the dialog instead of setLoading, so the CMS loading state and the
        // radio loading state stay separate.
        radioViewModel.apply {
            isLoading.observe(viewLifecycleOwner, Observer {
                if (it) {
                    progressDialog.show()
                } else {
                    progressDialog.dismiss()
                }
            })
            // In the pair, the first item is the station, which gives the queue title (fullName)
            // and the play source, and the second item is passed as the queue contents.
            radio.observe(viewLifecycleOwner, Observer {
                mediaViewModel.updateRadioQueue(it.first.fullName, it.second, sources = it.first.toPlaySource())
            })

            // Radio messages use the same hook as CMS action messages.
            message.observe(viewLifecycleOwner, Observer {
                setActionMessage(it)
            })
        }

        mediaViewModel.apply {
            // Missing metadata becomes an empty media id, so the subclass is told when nothing is
            // current.
            metadata.observe(viewLifecycleOwner, Observer {
                setCurrentMediaId(it?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")
            })
            // The check reads the metadata value at the moment the state changes; before any
            // metadata arrives that value is null, and playing state is not forwarded.
            isPlaying.observe(viewLifecycleOwner, Observer { playing ->
                // Playing state is only forwarded for audio type 1
                if (metadata.value?.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")?.toInt() == 1) {
                    setPlaying(playing)
                }
            })
        }
    }

    /**
     * The dialog is dismissed before super.onDestroyView so that its window is closed while the
     * view is torn down; the isInitialized check covers a view that was never built.
     */
    override fun onDestroyView() {
        if (::progressDialog.isInitialized) {
            progressDialog.dismiss()
        }
        super.onDestroyView()
    }

    /**
     * The hooks below are how this class reaches the subclass's UI: loading, messages and card
     * colours from the CMS view model, playing state and media id from mediaViewModel.
     */
    abstract fun setLoading(isLoading: Boolean)
    abstract fun setMessage(message: String)
    /**
     * Called for CMS action messages and for radio view model messages.
     */
    abstract fun setActionMessage(message: String)

    /**
     * Called only while the current metadata has audio type 1.
     */
    abstract fun setPlaying(isPlaying: Boolean)
    /**
     * Receives an empty string when there is no current media.
     */
    abstract fun setCurrentMediaId(mediaId: String)
    abstract fun setMixCardColor(id: String, backgroundColor: Int, textColor: Int)

    abstract fun showKickBeforeDialog()

    /**
     * A null eventLog logs nothing. A null parameter map logs only the event name. Otherwise each
     * map entry becomes a string extra; for example, {"id": "7"} gives a bundle with id = "7".
     */
    fun sendFirebaseEventLog(eventLog: ContentEventLog?) {
        L.p()

        eventLog?.let {
            it.parameter?.let { parameter ->

                val bundle = Bundle()
                // Entries are put in map order, and a repeated key is impossible since map keys
                // are unique.
                for (entry in parameter.entries) {
                    bundle.putString(entry.key, entry.value)
                }

                // Uses the nullable context, so this can also run when the fragment is not
                // attached.
                FATracker.logEvent(context, it.event, bundle)
            } ?: run {
                FATracker.logEvent(context, it.event)
            }
        }
    }
}
