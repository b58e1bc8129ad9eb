/*
 * Shows an editorial list of article types in a RecyclerView, with an optional category tab for
 * switching between types. `newInstance` packs the ids into arguments, `onCreate` copies them into
 * `EditorialViewModel`, and `onViewCreated` builds the tab and list. `onActivityCreated` then
 * observes loading, error and item LiveData and triggers the first load through
 * `trackTypeSelection`. Switching tabs or opening an article first saves the scroll position in
 * the view model. After each list submission, the position saved for the current `typeId` is
 * restored.
 */
package tw.net.galtedor.v10.editorial.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentEditorialRoomBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.article.presentation.fragment.ArticleFragment
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.editorial.domain.model.ArticleType
import tw.net.galtedor.v10.editorial.presentation.EditorialViewModel
import tw.net.galtedor.v10.editorial.presentation.adapter.ArticleTypeAdapter
import tw.net.galtedor.v10.`object`.CategoryItem
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.view.component.CategoryTab

class EditorialFragment : Fragment(), CategoryTab.Callback,
    ArticleTypeAdapter.ArticleAbstractClickListener {
    companion object {
        private val TAG: String = EditorialFragment::class.java.simpleName

        /**
         * Argument keys for the fragment's bundle; `newInstance` writes only the first two, the
         * rest are read by the view model's setters.
         */
        const val CATEGORY_ID: String = "categoryId"
        const val TYPE_ID: String = "typeId"
        const val ARTICLES: String = "articles"
        const val OVERVIEW_TYPE_ID_LIST: String = "typeIdList"

        @JvmStatic
        fun newInstance(catId: String, typeId: String): EditorialFragment {
            L.p()
            val bundle = Bundle()
            // Both ids are parsed in order, so `catId` "3" with `typeId` "x" stores categoryId 3
            // but no typeId, and a bad `catId` stores neither; the fragment is still created.
            try {
                bundle.putInt(CATEGORY_ID, catId.toInt())
                bundle.putInt(TYPE_ID, typeId.toInt())
            } catch (e: NumberFormatException) {
                L.e(e)
            }
            val fragment = EditorialFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel: EditorialViewModel by viewModel()
    /**
     * Non-null only between `onCreateView` and `onDestroyView`, so callbacks that can outlive the
     * view must check it.
     */
    private var binding: FragmentEditorialRoomBinding? = null
    /**
     * Assigned in `setupRecyclerView`; the `dataItems` observer needs it, which works because
     * `onViewCreated` runs before `onActivityCreated`.
     */
    private lateinit var adapter: ArticleTypeAdapter

    override fun onAttach(context: Context) {
        L.i(TAG, "onAttach")

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")

        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            viewModel.setCateId(bundle)
            viewModel.setTypeId(bundle)
            L.i(TAG, "cate id = ${viewModel.cateId}, type id = ${viewModel.typeId}")
            // Only when `typeId` is negative are articles read from the arguments; the same
            // negative value also hides the category tab.
            if (viewModel.typeId < 0) {
                viewModel.setArticleList(bundle)
            }
            viewModel.setTypeIdList(bundle)
        }
        L.d(TAG, "viewModel.hashCode = ${viewModel.hashCode()}")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")

        binding = FragmentEditorialRoomBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(TAG, "onViewCreated")

        super.onViewCreated(view, savedInstanceState)

        setupCategoryTab()
        setupRecyclerView()
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")

        super.onActivityCreated(savedInstanceState)

        if (activity is AppCompatActivity) {
            if (activity is MainActivity) {
                (activity as MainActivity).apply {
                    lockNavigationDrawer()
                    showTabBar()
                    moveUpCastController()
                }
            }

            ActionBarUtil.Builder(activity as AppCompatActivity)
                .setTitle(getString(R.string.editor))
                .showBackButton()
                .setBackgroundColor(R.color.actionbar)
                .build()
        }

        // Without an item animator, list changes from `submitList` are applied without change
        // animations.
        binding!!.recyclerView.apply {
            itemAnimator = null
        }

        // Loading hides the list and message, but finishing only hides the progress bar; the list
        // reappears in `scrollToPosition` after items are submitted.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            when (isLoading) {
                true -> {
                    // 拿新資料
                    binding!!.progressBar.visibility = View.VISIBLE

                    // hide views
                    binding!!.recyclerView.visibility = View.GONE
                    binding!!.messageView.visibility = View.GONE
                }

                false -> {
                    // 取完新資料
                    binding!!.progressBar.visibility = View.GONE
                }

                else -> {

                }
            }
        }
        // A null or empty error is ignored, so it never clears an earlier message.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (!error.isNullOrEmpty()) {
                binding!!.messageView.text = error

                // hide views
                binding!!.recyclerView.visibility = View.GONE
                binding!!.messageView.visibility = View.VISIBLE
            }
        }
        // An empty or null list leaves the views as they are, which can keep the list hidden after
        // a load.
        viewModel.dataItems.observe(viewLifecycleOwner) { items ->
            if (!items.isNullOrEmpty()) {
                L.d(TAG, "position = ${viewModel.position}")
                // This is null when no position has been saved for this type; `scrollToPosition`
                // treats that as 0.
                val position = viewModel.position[viewModel.typeId]

                val layoutManager =
                    binding!!.recyclerView.layoutManager as LinearLayoutManager

                // The commit callback runs after the diff is applied and may arrive after the view
                // is destroyed, hence the binding check.
                adapter.submitList(items) {
                    if (binding != null) {
                        scrollToPosition(layoutManager, position, this@EditorialFragment)
                    }
                }
                binding!!.messageView.visibility = View.GONE
            }
        }

        // This initial call also performs the first `loadArticleType`.
        trackTypeSelection(viewModel.typeId)
    }

    override fun onStart() {
        L.i(TAG, "onStart")

        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onPause() {
        L.i(TAG, "onPause")

        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")

        super.onStop()
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")

        // The type cache is cleared when the fragment itself is destroyed, not when only its view
        // is, so it survives back-stack view recreation.
        viewModel.clearTypeCache()

        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")

        super.onDestroyView()
        // The binding is released after `super`, so no view access follows this point.
        binding = null
    }

    override fun onDetach() {
        L.i(TAG, "onDetach")

        super.onDetach()
    }

    override fun onCategoryChangeListener(id: Int) {
        L.d(TAG, "id = $id")
        // The position is saved before `typeId` changes, so `setPosition` runs while the old type
        // is still current.
        saveScrollPosition()
        viewModel.typeId = id
        trackTypeSelection(id)
    }

    private fun setupCategoryTab() {
        L.p()
        // The tab appears only inside `MainActivity` with a non-negative `typeId`. If the
        // configured category list is null or empty, the tab stays visible but is never created.
        if (activity is MainActivity && viewModel.typeId >= 0) {
            val types = arrayListOf<CategoryItem>()
            val editorCategoryList = SystemConfig.getInstance().getEditorCategoryList()
            if (editorCategoryList != null && editorCategoryList.size > 0) {
                types.addAll(editorCategoryList)
                binding!!.categoryTab.create(this, types, viewModel.typeId)
            }
        } else {
            binding!!.categoryTab.visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        L.p()
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
        }

        // setup adapter
        adapter = ArticleTypeAdapter(this)
        binding!!.recyclerView.adapter = adapter

        // 預留 categoryTab 的高度
        if (activity is MainActivity && viewModel.typeId >= 0) {
            val h: Int = binding!!.categoryTab.layoutParams.height
            binding!!.recyclerView.setPadding(0, 0, 0, h)
        }
    }

    override fun onClickArticleAbstract(
        articleAbstract: ArticleType.AbstractItem,
        autoPlay: Boolean
    ) {
        L.p()
        // Saving before navigation lets the list return to this spot when the fragment's view is
        // rebuilt from the back stack.
        saveScrollPosition()
        // The `autoPlay` flag and its negation are passed as separate arguments.
        val fragment = ArticleFragment.newInstance(
            articleAbstract.id,
            articleAbstract.title,
            !autoPlay,
            autoPlay
        )
        FragmentUtil.startFragment(
            activity?.supportFragmentManager,
            fragment,
            R.id.container,
            null,
            true
        )
    }

    private fun trackTypeSelection(id: Int) {
        // 分類追蹤
        L.d(TAG, "type id = $id")
        // The screen name is the fixed prefix joined to the category name looked up from the tab
        // for this id.
        val s = "編輯室_${binding!!.categoryTab.getCategoryNameById(id)}"
        FATracker.setScreenView(context, s, TAG)

        // Every tracked selection also reloads articles, so tab changes and the first display both
        // go through here.
        viewModel.loadArticleType()
    }

    private fun saveScrollPosition() {
        // 取得目前畫面 recyclerView 中第一個完全可見的 item 的 position
        val layoutManager = binding!!.recyclerView.layoutManager as LinearLayoutManager
        // This returns -1 when no item is fully visible, for instance when one tall item fills the
        // screen.
        var itemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

        // 若沒有完全可見的 item，改取第一個可見的 item
        if (itemPosition < 0) {
            // With no items at all this is also -1, which is stored as is and later restored as 0.
            itemPosition = layoutManager.findFirstVisibleItemPosition()
        }
        L.d(TAG, "itemPosition = $itemPosition")
        viewModel.setPosition(itemPosition)
    }

    /**
     * Restores a saved position. For example, null or -1 becomes 0 and 7 scrolls item 7 to the top
     * with no offset.
     */
    private fun scrollToPosition(
        layoutManager: LinearLayoutManager,
        integer: Int?,
        fragment: EditorialFragment
    ) {
        var i = integer
        if (i == null || i == -1) {
            i = 0
        }
        layoutManager.scrollToPositionWithOffset(i, 0)
        // The list is made visible only here, after scrolling, so it never shows at a stale
        // position.
        fragment.binding!!.recyclerView.visibility = View.VISIBLE
    }
}
