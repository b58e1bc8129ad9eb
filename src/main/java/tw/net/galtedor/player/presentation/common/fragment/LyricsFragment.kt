/*
 * Shows the lyrics of the current track and keeps the highlighted line in step with playback.
 * Shared view models supply track metadata, playback position and play state, and deliver one of
 * three results: timed lines for a RecyclerView, plain text in a scroll view, or a message. A
 * handler loop re-syncs the adapter every 500 ms while the track plays and the fragment is
 * resumed. The lyrics width is measured once after layout and passed with the song id to the
 * lyrics view model. Tapping a line seeks playback, and any scroll state change turns off
 * auto-scrolling until the next track.
 */
package tw.net.galtedor.player.presentation.common.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentLyricsBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.MusicFirebaseLogger
import tw.net.galtedor.firebase.analytics.RadioFirebaseLogger
import tw.net.galtedor.media.domain.usecase.RadioUseCase
import tw.net.galtedor.media.extensions.toSongItem
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.navi.NavigationViewModel
import tw.net.galtedor.navi.Page
import tw.net.galtedor.player.domain.model.Lyric
import tw.net.galtedor.player.presentation.common.adapter.DynamicLyricAdapter
import tw.net.galtedor.player.presentation.common.viewmodel.LyricsViewModel
import tw.net.galtedor.player.presentation.common.viewmodel.UiViewModel
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.`object`.SongItem

class LyricsFragment : Fragment() {

    private var _binding: FragmentLyricsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because the backing field is null.
     */
    private val binding get() = _binding!!

    val mediaViewModel by sharedViewModel<MediaViewModel>()
    private val lyricsViewModel by sharedViewModel<LyricsViewModel>()
    val uiViewModel by sharedViewModel<UiViewModel>()

    /**
     * Set by the isPlaying observer after it starts or stops the loop; the update runnable reads
     * it to decide whether to keep reposting.
     */
    private var playing = false // 是否播放中

    private var currentSong: SongItem? = null

    /**
     * Stays 0 until the global layout listener sees a non-zero size, so loads triggered by
     * metadata before layout receive 0.
     */
    private var lyricsWidth = 0

    private lateinit var adapter: DynamicLyricAdapter

    /**
     * Written by the mediaPosition observer and read by the update runnable and the line-click
     * handler, so the adapter is synced with the latest reported position.
     */
    private var playbackTime = 0

    private val handler = Handler()
    /**
     * While playing, it syncs the adapter with the flag false and reposts itself every 500 ms;
     * once playback stops, it makes one last sync with the flag true and ends the loop.
     */
    private val updatePositionRunnable: Runnable = object : Runnable {
        override fun run() {
            if (playing) {
                adapter.setCurrentPositionByPlayTime(playbackTime, false)
                handler.postDelayed(this, 500)
            } else {
                adapter.setCurrentPositionByPlayTime(playbackTime, true)
                stopLyricsUpdates()
            }
        }
    }

    /**
     * Decides when the list follows the current line, e.g. a 600 px list with 30 dp lines at
     * density 2 (60 px) gives 10 lines per page; current 25 with visible 15..24 jumps at once, and
     * current 20 with first visible 10 jumps because 10 % 10 == 0.
     */
    private val lyricCallback = object : DynamicLyricAdapter.DynamicLyricsCallback {
        override fun onChangeLine() {
            val height = binding.recyclerView.height
            val lyricHeight = 30.dp2px(requireContext())
            // Integer division; a list shorter than one line gives 0, which the page-step check
            // below guards against dividing by.
            val showLineCount = height / lyricHeight

            val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()

            // 如果播放到的歌詞，不在可視範圍內，就捲動到該行
            if (adapter.getCurrentPosition() > lastPosition || adapter.getCurrentPosition() < firstPosition) {
                binding.recyclerView.scrollToPosition(adapter.getCurrentPosition())
                return
            }

            // 目前播放到的歌詞，在可視範圍內，且與第一行相差整頁行數時，就捲動到該行
            if (showLineCount > 0 && (adapter.getCurrentPosition() - firstPosition) % showLineCount == 0) {
                binding.recyclerView.scrollToPosition(adapter.getCurrentPosition())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLyricsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")

        mediaViewModel.metadata.observe(viewLifecycleOwner) {
            val song = it.toSongItem()
            currentSong = song

            binding.songNameView.text = song.songName

            binding.singerNameView.text = song.singerName
            binding.singerNameView.setOnClickListener { v ->
                onSingerNameClick(song, v)
            }

            // Reloads for each new track; lyricsWidth may still be 0 if layout has not finished
            // yet.
            lyricsViewModel.loadLyrics(song.songId, binding.measureView, lyricsWidth)

            // Reattaches the auto-scroll callback, because the scroll listener removes it on any
            // scroll state change.
            adapter.setCallback(lyricCallback)
        }

        mediaViewModel.mediaPosition.observe(viewLifecycleOwner) {
            playbackTime = it.toInt()
            adapter.setTime(playbackTime)
        }

        // The loop starts only when the fragment is resumed; playing is assigned afterwards, but
        // handler.post runs the runnable later, so it already sees the new value.
        mediaViewModel.isPlaying.observe(viewLifecycleOwner) {
            // 播放器顯示歌詞，才繼續捲動
            if (it && isResumed) {
                startLyricsUpdates()
            } else {
                stopLyricsUpdates()
            }
            playing = it
            adapter.setPlaying(playing)
        }

        // Clears any previous lines and hides sharing before the new lyrics arrive.
        lyricsViewModel.reset.observe(viewLifecycleOwner) {
            adapter.setData(null)
            binding.shareLyricsButton.visibility = View.GONE
        }

        // The list, scroll view and message view are shown one at a time; this observer and the
        // two below each make their own view the only one visible.
        lyricsViewModel.dynamicLyrics.observe(viewLifecycleOwner) {
            adapter.setData(it)
            // Jumps straight to the line that matches the current time instead of starting at the
            // top.
            binding.recyclerView.scrollToPosition(adapter.getCurrentPosition())

            // 播放器顯示歌詞，才繼續捲動
            if (isResumed) startLyricsUpdates()

            binding.recyclerView.visibility = View.VISIBLE
            binding.scrollView.visibility = View.GONE
            binding.messageView.visibility = View.GONE
            binding.shareLyricsButton.visibility =
                if (SystemConfig.getInstance().isShareLyric) View.VISIBLE else View.GONE
        }

        lyricsViewModel.staticLyrics.observe(viewLifecycleOwner) {
            binding.staticLyricsView.text = it

            binding.recyclerView.visibility = View.GONE
            binding.scrollView.visibility = View.VISIBLE
            binding.messageView.visibility = View.GONE
            binding.shareLyricsButton.visibility = View.GONE
        }

        lyricsViewModel.message.observe(viewLifecycleOwner) {
            binding.messageView.text = it

            binding.recyclerView.visibility = View.GONE
            binding.scrollView.visibility = View.GONE
            binding.shareLyricsButton.visibility = View.GONE
            binding.messageView.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        binding.songNameView.isSelected = true
        binding.shareLyricsButton.setOnClickListener { v -> onShareClick(v) }

        val layout = binding.lyricsLayout
        // Waits for a layout pass with a non-zero size, then removes itself so the load with the
        // measured width happens only once, for the song id the view model holds in tempSongId.
        layout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Make sure measuredWidth and measuredHeight is not 0
                if (layout.measuredWidth > 0 && layout.measuredHeight > 0) {
                    layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    lyricsWidth = layout.measuredWidth

                    lyricsViewModel.loadLyrics(
                        lyricsViewModel.tempSongId,
                        binding.measureView,
                        lyricsWidth
                    )
                }
            }
        })

        // Setup recyclerview
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Seeks the player and moves the adapter to the tapped line, then re-syncs right away
        // instead of waiting for the next position update.
        adapter = DynamicLyricAdapter(object : DynamicLyricAdapter.LyricClickListener {
            override fun onClickLyric(lyric: Lyric, position: Int) {
                mediaViewModel.seekTo(lyric.startTime.toLong())

                adapter.seeK(position)
                adapter.setCurrentPositionByPlayTime(playbackTime, true)
            }
        })
        adapter.setCallback(lyricCallback)
        binding.recyclerView.adapter = adapter

        // Any scroll state change, such as a user drag, detaches the callback, so automatic
        // following stays off until the metadata observer sets it again.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                L.p()

                adapter.setCallback(null)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }
        })
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")

        // Pairs with onPause, so the loop runs only while the lyrics are on screen;
        // startLyricsUpdates itself checks whether the lyrics are dynamic.
        startLyricsUpdates()
    }

    override fun onPause() {
        L.i(TAG, "onPause")

        stopLyricsUpdates()
        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()

        // To avoid memory leaks.
        _binding = null
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        // Removes every pending post on this handler, including a queued update runnable, so none
        // runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun startLyricsUpdates() {
        L.p()

        // 顯示動態歌詞時，才要捲動顯示歌詞
        if (lyricsViewModel.isShowingDynamicLyrics) {
            // Removing before posting keeps a single loop running when start is called again, e.g.
            // from onResume and then the isPlaying observer.
            handler.removeCallbacks(updatePositionRunnable)
            handler.post(updatePositionRunnable)

            adapter.start()
        } else {
            L.d(TAG, "isShowDynamicLyrics = false")
        }
    }

    private fun stopLyricsUpdates() {
        L.p()

        handler.removeCallbacks(updatePositionRunnable)

        // Cancels only the pending runnable; it does not do the final sync with the true flag that
        // the runnable does itself when playback stops.
        adapter.stop()
    }

    /**
     * Sharing and the analytics event are separate: the event is logged in both branches, even
     * when the login type only produces an alert.
     */
    private fun onShareClick(v: View) {
        val context = activity ?: return

        // Login type 5 has no permission for this function
        if (5 == UserManager.getUser().loginType) {
            uiViewModel.setLoginAlertMessage(context.getString(R.string.function_without_permission_in_offline_mode))
        } else {
            lyricsViewModel.shareLyrics(currentSong)
        }

        // The event goes to the radio or the music logger depending on which use case the media
        // view model currently holds.
        if (mediaViewModel.useCase is RadioUseCase) {
            RadioFirebaseLogger.logSharePlayerLyrics(context)
        } else {
            MusicFirebaseLogger.logSharePlayerLyrics(context)
        }
    }

    private fun onSingerNameClick(song: SongItem, v: View) {
        // Singers whose ids are in this resource array are not clickable; the tap is ignored
        // before the permission check.
        val list = requireContext().resources.getStringArray(R.array.numerousArtistsId)
        if (list.contains(song.singerId)) return

        // Login type 5 has no permission for this function
        if (5 == UserManager.getUser().loginType) {
            uiViewModel.setLoginAlertMessage(getString(R.string.function_without_permission_in_offline_mode))
        } else {
            // firebase
            if (mediaViewModel.useCase is RadioUseCase) {
                RadioFirebaseLogger.logClickArtist(requireContext(), song.singerId, song.singerName, "電台播放器_歌詞")
            } else {
                MusicFirebaseLogger.logClickArtist(requireContext(), song.singerId, song.singerName, "音樂播放器_歌詞")
            }

            // Opens the singer page for this id through the activity-wide navigation view model.
            NavigationViewModel.setPage(requireActivity(), Page("PAGE_SINGER", song.singerId))
        }
    }

    companion object {
        /**
         * Log tag taken from the simple class name.
         */
        val TAG = LyricsFragment::class.java.simpleName
    }
}
