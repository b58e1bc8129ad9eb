/*
 * Builds a leaderboard tab from three block adapters joined in one ConcatAdapter, in featured,
 * category, annual order, and feeds them from BoardViewModel's uiState. The leaderboard type is
 * set in onCreate. onViewCreated then reads it to look up this type's scroll states and saved
 * category in LeaderBoardViewModel. A block click either asks BoardViewModel for data, with
 * results coming back through playData, error and refreshCategoryTag, or opens a new fragment in
 * R.id.container, added to the back stack.
 */
package tw.net.galtedor.leaderboard.presentation

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentBoardBinding
import kotlinx.coroutines.launch
import tw.net.galtedor.core.mapErrorMsg
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.leaderboard.presentation.adapter.AnnualBoardBlockAdapter
import tw.net.galtedor.leaderboard.presentation.adapter.CategoryBoardBlockAdapter
import tw.net.galtedor.leaderboard.presentation.adapter.FeaturedBoardBlockAdapter
import tw.net.galtedor.v10.fragment.theme.ThemeListFragment
import tw.net.galtedor.v10.fragment.theme.ThemeSongContentFragment
import tw.net.galtedor.v10.utils.FragmentUtil

/**
 * One tab of the leaderboard home: featured boards, one category board with its tags, and the
 * annual boards, stacked in a single list. The tab's leaderboard type ("NS", "SG", "NC", "CD")
 * comes from the arguments.
 */
class BoardFragment : Fragment(), FeaturedBoardBlockAdapter.OnBlockClickListener,
    CategoryBoardBlockAdapter.OnBlockClickListener, AnnualBoardBlockAdapter.OnBlockClickListener {

    companion object {
        private val TAG = BoardFragment::class.java.simpleName
        private const val BUNDLE_KEY_TYPE = "leader_board_type"

        fun newInstance(type: String): BoardFragment = BoardFragment().apply {
            arguments = Bundle().apply { putString(BUNDLE_KEY_TYPE, type) }
        }

        // Weekly boards list albums; every other board type lists songs.
        private fun isAlbumBoard(boardType: String) = boardType.startsWith("weekly")
    }

    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var binding: FragmentBoardBinding
    lateinit var concatAdapter: ConcatAdapter
    lateinit var featuredBoardBlockAdapter: FeaturedBoardBlockAdapter
    lateinit var categoryBoardBlockAdapter: CategoryBoardBlockAdapter
    lateinit var annualBoardBlockAdapter: AnnualBoardBlockAdapter

    /**
     * Each view model is resolved by its provider on first use. NONE skips locking, so these must
     * be read only on one thread.
     */
    val boardViewModel by lazy(LazyThreadSafetyMode.NONE, BoardViewModelProvider(this, null, null))
    val leaderBoardViewModel by lazy(LazyThreadSafetyMode.NONE, LeaderBoardViewModelProvider(this, null, null))
    private val mediaViewModel by lazy(LazyThreadSafetyMode.NONE, MediaViewModelProvider(this, null, null))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to "NS" when the arguments carry no type.
        boardViewModel.initLeaderBoardType(arguments?.getString(BUNDLE_KEY_TYPE) ?: "NS")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBoardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = boardViewModel.leaderBoardType
        L.d(TAG, "type = $type")
        // Screen width in pixels, passed to the featured and annual adapters.
        val windowWidth = resources.displayMetrics.widthPixels
        // Runs before the scroll state maps are read below for this type.
        leaderBoardViewModel.initBoardScrollState(type)
        // The map's stored value is cast unchecked to the type the adapter takes, and a missing
        // entry passes through as null.
        @Suppress("UNCHECKED_CAST")
        featuredBoardBlockAdapter = FeaturedBoardBlockAdapter(
            windowWidth, leaderBoardViewModel.featuredBoardScrollStateMap[type] as SparseArray<Parcelable?>?, this
        )
        categoryBoardBlockAdapter = CategoryBoardBlockAdapter(this)
        annualBoardBlockAdapter = AnnualBoardBlockAdapter(
            windowWidth, leaderBoardViewModel.annualBoardScrollStateMap[type], this
        )
        // Blocks appear in the list in the order the adapters are given here.
        concatAdapter = ConcatAdapter(featuredBoardBlockAdapter, categoryBoardBlockAdapter, annualBoardBlockAdapter)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = concatAdapter

        boardViewModel.playData.observe(viewLifecycleOwner) { data ->
            val sources = SparseArray<String>().apply { append(21, data.boardId) }
            mediaViewModel.updateQueue(data.boardName, data.list.toMusicList(), 0, true, sources)
        }
        boardViewModel.error.observe(viewLifecycleOwner) { error ->
            Toast.makeText(requireContext(), requireContext().mapErrorMsg(error), Toast.LENGTH_SHORT).show()
        }
        // On a tag change, only the category block is refreshed from the current uiState; with no
        // content yet, nothing happens.
        boardViewModel.refreshCategoryTag.observe(viewLifecycleOwner) {
            boardViewModel.uiState.value.content?.let {
                categoryBoardBlockAdapter.setData(it.categoryBoardContent, boardViewModel.currentCategoryId)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection follows the view lifecycle from STARTED, so the collection ends when the
            // view is destroyed.
            collectBoardState(viewLifecycleOwner, Lifecycle.State.STARTED, boardViewModel.uiState, this@BoardFragment)
        }
        // Loads with the category saved for this type, or with null when none is saved.
        boardViewModel.loadData(leaderBoardViewModel.categoryIdMap[type])
    }

    private fun start(fragment: Fragment) {
        FragmentUtil.startFragment(requireActivity().supportFragmentManager, fragment, R.id.container, null, true)
    }

    override fun onPlay(tagId: String, boardId: String, boardType: String, boardName: String) {
        boardViewModel.getBoardSongList(tagId, boardId, boardType, boardName)
    }

    override fun onShowAll(tagId: String, boardType: String) {
        // A tag id that is not a number opens the list with category 999; for example, "12" gives
        // 12 and "abc" gives 999.
        val categoryId = tagId.toIntOrNull() ?: 999
        // Board types starting with "weekly" open the album list, and every other type opens the
        // song list; neither auto-plays.
        start(
            if (isAlbumBoard(boardType)) BoardAlbumListFragment.newInstance(boardType, categoryId, false)
            else BoardSongListFragment.newInstance(boardType, categoryId, false)
        )
    }

    override fun onClickCategory(tagId: String, boardId: String, boardType: String) {
        // Reloads only the category block; the new content comes back through refreshCategoryTag.
        boardViewModel.reloadCategoryBoardContent(tagId, boardId, boardType)
    }

    override fun onShowMore(id: String, title: String) {
        // Opens the theme list for the given id and title.
        start(ThemeListFragment.newInstance(id, title, false))
    }

    override fun onClickAnnualBoardCard(id: String, title: String) {
        // Opens the song content of one annual board card, with no further arguments.
        start(ThemeSongContentFragment.newInstance(id, title, false, null))
    }
}
