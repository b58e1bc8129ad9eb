/*
 * Shows the article results of a search. The query comes from a MyMusicSearchViewModel scoped to
 * the parent fragment, which this fragment shares with that parent's other children. Each query is
 * forwarded to this fragment's own SearchArticleViewModel, whose results fill the list or show an
 * empty view. Both view models' loading flags drive one progress observer. Tapping an article logs
 * a search hit and opens the article screen. The binding exists only between onCreateView and
 * onDestroyView, and onViewCreated sets the adapter before onActivityCreated registers the
 * observers that write to it.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSearchResultListBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.article.presentation.fragment.ArticleFragment
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract
import tw.net.galtedor.v10.search.api.SearchHitLogApi
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.domain.usecase.SearchArticleUseCase
import tw.net.galtedor.v10.search.presentation.adapter.ArticleSearchResultAdapter
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModelFactory
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchArticleViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchArticleViewModelFactory

class ArticleSearchResultFragment : Fragment(),
    ArticleSearchResultAdapter.OnItemClickListener {

    companion object {
        val TAG = ArticleSearchResultFragment::class.java.simpleName
        fun newInstance(): ArticleSearchResultFragment {
            return ArticleSearchResultFragment()
        }
    }
    /**
     * Holds the view binding only while the view exists; the getter below throws if the binding is
     * used before onCreateView or after onDestroyView.
     */
    private var _binding: FragmentSearchResultListBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the parent fragment so that it returns the same instance its siblings use.
     * requireParentFragment throws if this fragment is not nested, and requireContext needs the
     * fragment attached, so the first access must come after attach.
     */
    private val musicSearchModel: MyMusicSearchViewModel by lazy {
        L.p()
        val myMusicSearchUseCase =
            MyMusicSearchUseCase(requireContext())
        val factory =
            MyMusicSearchViewModelFactory(myMusicSearchUseCase)
        ViewModelProvider(requireParentFragment(), factory)[MyMusicSearchViewModel::class.java]
    }
    private val searchArticleModel: SearchArticleViewModel by lazy {
        L.p()
        val searchArticleUseCase =
            SearchArticleUseCase(requireContext())
        val factory =
            SearchArticleViewModelFactory(searchArticleUseCase)
        // Scoped to this fragment, so results and listStatus survive when the view is destroyed
        // and recreated, for example while the fragment sits on the back stack.
        ViewModelProvider(this, factory)[SearchArticleViewModel::class.java]
    }
    private lateinit var adapter: ArticleSearchResultAdapter

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()
        // The observers are tied to viewLifecycleOwner, so they stop before onDestroyView clears
        // the binding and are added again for each new view.
        musicSearchModel.singleQuery.observe(
            viewLifecycleOwner
        ) {
            // 更新查詢字串
            searchArticleModel.setQuery(it)
        }
        // Both view models feed the same observer, so the loading flag emitted last decides what
        // is shown.
        musicSearchModel.isLoading().observe(
            viewLifecycleOwner, loadingObserver
        )
        searchArticleModel.isLoading().observe(
            viewLifecycleOwner, loadingObserver
        )
        searchArticleModel.searchResult.observe(
            viewLifecycleOwner, resultObserver
        )
    }

    /**
     * While loading, the list is INVISIBLE rather than GONE, so it keeps its layout, and it
     * scrolls back to the top for the new results. When loading ends, the empty view is left alone
     * because resultObserver sets it.
     */
    private val loadingObserver = Observer<Boolean> {
        L.d("isLoading = $it")
        if (it) {
            binding.linearLayoutEmpty.visibility = View.GONE
            binding.recyclerView.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
            binding.recyclerView.layoutManager?.scrollToPosition(0)
        } else {
            binding.progressBar.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    private val resultObserver = Observer<ArrayList<ArticleAbstract>> {
        L.d(TAG, "共 ${it.size} 筆")
        adapter.setData(it)
        // The empty view appears only when the result list has zero items, for example an empty
        // search result; it is hidden for one or more.
        binding.linearLayoutEmpty.visibility = if (it.size == 0)
            View.VISIBLE else View.GONE
    }

    /**
     * The hit is logged only when a query has been set and the fragment still has a context. It
     * sends the first component of the current query together with the article id.
     */
    override fun onArticleClick(article: ArticleAbstract, isPlay: Boolean) {
        // 記錄受歡迎度
        musicSearchModel.singleQuery.value?.let { query ->
            context?.let { ctx ->
                SearchHitLogApi(ctx)
                    .execute(query.first, "article", article.id)
            }
        }

        // 前往策展
        val fragment = ArticleFragment.newInstanceFromSearch(
            article.id,
            article.title,
            !isPlay,
            isPlay
        )
        // Replaces the activity's container and adds this change to the back stack under TAG, so
        // Back returns to these results. The chain does nothing if the fragment is detached.
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.container, fragment)
            ?.addToBackStack(TAG)
            ?.commit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchResultListBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        // 儲存 RecyclerView 的位置狀態
        searchArticleModel.listStatus =
            binding.recyclerView.layoutManager?.onSaveInstanceState()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        L.p()
    }

    override fun onPause() {
        super.onPause()
        L.p()
    }

    override fun onResume() {
        super.onResume()
        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        // Runs on every resume and drops any list state saved by the last onDestroyView.
        resetListStatus()
    }

    override fun onStart() {
        super.onStart()
        L.p()
    }

    override fun onStop() {
        super.onStop()
        L.p()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        // The layout manager and adapter are set here, before onActivityCreated registers
        // resultObserver, which calls adapter.setData.
        binding.recyclerView.layoutManager =
            LinearLayoutManager(activity)
        adapter = ArticleSearchResultAdapter(this)
        binding.recyclerView.adapter = adapter
    }

    private fun resetListStatus() {
        L.p()
        // 清除已儲存的 RecyclerView 位置狀態
        if (searchArticleModel.listStatus != null)
            searchArticleModel.listStatus = null
    }

}
