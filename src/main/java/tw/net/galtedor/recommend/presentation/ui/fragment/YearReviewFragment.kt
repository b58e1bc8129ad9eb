/*
 * Shows a year-review song list on top of a parallax-scrolling song list base. onCreate tells the
 * shared DynamicSongViewModel to use the year-review content type. After the view is created, the
 * fragment collects the view model's UI state and copies each non-empty block title into the
 * action bar. The header shows the default year-review image on a gray background that follows the
 * dark-mode setting.
 */
package tw.net.galtedor.recommend.presentation.ui.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.common.fragment.ParallaxScrollingSongListFragment
import tw.net.galtedor.core.checkDarkMode
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.recommend.presentation.ContentType
import tw.net.galtedor.recommend.presentation.DynamicSongViewModel
import tw.net.galtedor.v10.utils.ActionBarUtil

/**
 * 年度回顧
 */

class YearReviewFragment : ParallaxScrollingSongListFragment() {
    /**
     * Koin supplies this instance, and the overridden viewModel property returns it, so the base
     * class and this fragment use the same view model.
     */
    private val dynamicSongViewModel: DynamicSongViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content type is set when the fragment is created, before onViewCreated starts
        // collecting UI state.
        viewModel.updateContentType(ContentType.YEAR_REVIEW)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        initUIListener()
    }

    private fun initUIListener() {
        viewModel.dynamicUiState.let { dynamicUiState ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection runs only while the view lifecycle is at least STARTED and restarts
                // each time it returns there, so title updates stop when the view is hidden or
                // destroyed.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    dynamicUiState.collect {
                        // update title
                        if (it.blockTitle.isNotEmpty()) {
                            // An empty blockTitle is skipped, so the action bar keeps whatever
                            // title it already shows.
                            ActionBarUtil.resetTitle(
                                (requireActivity() as AppCompatActivity).supportActionBar,
                                it.blockTitle
                            )
                        }
                    }
                }
            }
        }
    }

    override val viewModel: DynamicSongViewModel get() = dynamicSongViewModel

    override val defaultImage: Int get() = R.drawable.year_review_songlist

    /**
     * Reads the state's current value when accessed, so it is empty until the view model has
     * published a title.
     */
    override val titleName: String get() = viewModel.dynamicUiState.value.blockTitle

    override val playLogSource: SparseArray<String> get() = viewModel.sources

    override fun initHeader() {
        val context = requireContext()

        binding.image.load(null, defaultImage)
        // Dark mode selects the darker gray header background.
        if (requireContext().checkDarkMode()) {
            binding.headerBackground.setBackgroundColor(
                ContextCompat.getColor(context, R.color.gray_282828)
            )
        } else {
            binding.headerBackground.setBackgroundColor(
                ContextCompat.getColor(context, R.color.gray_ebe9e9)
            )
        }
    }

    companion object {
        private val TAG = YearReviewFragment::class.java.simpleName

        fun newInstance(): YearReviewFragment = YearReviewFragment()
    }
}
