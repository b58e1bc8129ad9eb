/*
 * Base screen for one leaderboard list. A subclass provides the BoardListViewModel, and onCreate
 * copies the board id, category, type and play log from the arguments Bundle into it before any
 * view exists. onCreateView inflates the binding that handleError, handleLoading and the row
 * callbacks later write to. Expand state lives in the view model, and each write to expandPosition
 * redraws the whole adapter, which subclasses must assign before onStart runs. Song rows become
 * playable Music through toMusicList.
 */
package tw.net.galtedor.leaderboard.presentation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentMusicListBinding
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import retrofit2.HttpException
import tw.net.galtedor.common.CurrentLifecycleObserver
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.leaderboard.domain.model.SongItem
import tw.net.galtedor.leaderboard.presentation.adapter.BoardListAdapter
import tw.net.galtedor.leaderboard.presentation.viewholder.BoardListItemViewHolder
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardListViewModel
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener

/**
 * Serves as the row callback for BoardListItemViewHolder, so rows read and change the expanded
 * position and trigger artist, album and quick-menu actions through it.
 */
abstract class BoardListFragment : Fragment(), BoardListItemViewHolder.Callback {
    lateinit var binding: FragmentMusicListBinding
    lateinit var adapter: BoardListAdapter

    abstract val viewModel: BoardListViewModel

    /**
     * Both view models are resolved from Koin's shared activity scope on first access, so
     * fragments of the same activity share the same instances; NONE skips locking, so read them
     * only on the main thread.
     */
    private val mediaViewModelLazy = lazy(LazyThreadSafetyMode.NONE) { this.getSharedViewModel<MediaViewModel>() }
    private val musicViewModelLazy = lazy(LazyThreadSafetyMode.NONE) { this.getSharedViewModel<MusicViewModel>() } // Koin 寫法

    val mediaViewModel: MediaViewModel
        get() = mediaViewModelLazy.value

    val musicViewModel: MusicViewModel
        get() = musicViewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.lifecycle.addObserver(CurrentLifecycleObserver())

        /* Bundle 解包 */
        val arguments = arguments
        if (arguments != null) {
            // A missing key yields 0 from getInt, so boardId becomes "0" rather than null; the id
            // is stored as text, e.g. 12 becomes "12".
            viewModel.boardId = arguments.getInt(BUNDLE_KEY_BOARD_ID).toString()
            viewModel.categoryId = arguments.getInt(BUNDLE_KEY_CATEGORY_ID)
            // Without arguments none of these fields are set, and they keep whatever the view
            // model starts with.
            viewModel.boardType = arguments.getString(BUNDLE_KEY_BOARD_TYPE) ?: ""
            viewModel.contentPlayLog = arguments.getParcelable<ContentPlayLog>(BUNDLE_KEY_CONTENT_PLAY_LOG)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentMusicListBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun handleError(error: Throwable?) {
        val msg: String? = when (error) {
            // Null means no error: the banner is hidden and the method returns before any text is
            // set.
            null -> {
                binding.noNetworkMsg.visibility = View.GONE
                return
            }
            is HttpException -> {
                L.w("伺服器異常， http status code = ${error.code()}")
                // Puts the status code into the localized template, e.g. a 503 response fills the
                // http_fail format with 503.
                String.format(requireContext().getString(R.string.http_fail), error.code())
            }
            is UnknownHostException, is ConnectException -> {
                L.w("網路連線異常")
                requireContext().getString(R.string.network_not_available)
            }
            is SocketTimeoutException -> {
                L.w("連線逾時")
                requireContext().getString(R.string.http_timeout)
            }
            is LeaderBoardRepository.BusinessLogicException -> {
                L.w("商務邏輯錯誤")
                // A server-supplied message wins; only when it is null is the numeric result code
                // formatted into a generic text.
                error.showMessage
                        ?: String.format(
                                requireContext().getString(R.string.http_show_result_code),
                                error.code
                        )
            }
            else -> {
                L.w("其他資料異常")
                requireContext().getString(R.string.http_show_error_msg)
            }
        }
        binding.apply {
            // Every non-null error ends here, writing its text and making the banner visible.
            errorMsg.text = msg ?: ""
            noNetworkMsg.visibility = View.VISIBLE
        }
    }

    /**
     * Shows exactly one of the spinner and the list, so the list is hidden while loading and shown
     * again afterwards, even after a failure.
     */
    fun handleLoading(isLoading: Boolean) {
        when (isLoading) {
            true -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.recycler.visibility = View.GONE
            }
            false -> {
                binding.progressBar.visibility = View.GONE
                binding.recycler.visibility = View.VISIBLE
            }
        }
    }

    // ------ item 展開狀態 ------

    override var expandPosition: Int
        get() = viewModel.expandPosition
        // 設定當前展開的項目，並刷新 adapter
        @SuppressLint("NotifyDataSetChanged")
        set(position) {
            viewModel.expandPosition = position
            // A full refresh is used because both the previously and the newly expanded rows
            // change appearance; adapter must already be initialized or this setter throws.
            adapter.notifyDataSetChanged()
        }

    // 每次 onStart 時清除展開狀態
    override fun onStart() {
        super.onStart()
        // Int.MIN_VALUE can never equal an adapter position, so after returning to the screen
        // every row is collapsed; because this goes through the setter, adapter must be assigned
        // by now.
        expandPosition = Int.MIN_VALUE
    }

    // ------ 快捷操作 ------

    override fun onClickArtist(id: String) {
        OnSingerInfoListener(requireActivity(), id).onClick(null)
    }

    override fun onClickThumbnail(id: String) {
        OnAlbumInfoClickListener(requireActivity(), id).onClick(null)
    }

    override fun onClickQuickMenu(position: Int) {
        // Scrolls the list so the row whose quick menu was opened is brought into view.
        binding.recycler.smoothScrollToPosition(position)
    }

    // ------ 轉換工具 ------

    /**
     * 排行榜歌曲 -> 播歌用歌曲
     */
    fun List<SongItem>.toMusicList(): List<Music> = map { item ->
        Music(
                albumId = item.albumId,
                albumName = item.albumName,
                id = item.songId,
                name = item.songName,
                thumbnail = item.thumbnail,
                artistId = item.singerId,
                artistName = item.singerName,
                artistImage = item.singerPic,
        )
    }

    /**
     * Argument keys shared with whoever builds this fragment's Bundle; board and category ids must
     * be put as Int and board type as String to be read back in onCreate.
     */
    companion object {
        const val BUNDLE_KEY_BOARD_ID = "board_id"
        const val BUNDLE_KEY_CATEGORY_ID = "cat_id"
        const val BUNDLE_KEY_AUTO_PLAY = "auto_play"
        const val BUNDLE_KEY_BOARD_TYPE = "board_type"
        const val BUNDLE_KEY_CONTENT_PLAY_LOG = "content_play_log"
    }
}
