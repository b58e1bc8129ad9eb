/*
 * Shows a song list for one time period on top of ParallaxScrollingSongListFragment. newInstance
 * packs the period string and an optional play log into arguments, and onCreate passes them to the
 * DynamicSongViewModel before the view exists. Once the view is created, UI state is collected
 * while the view is at least STARTED, and the action bar title is replaced whenever a non-empty
 * block title arrives. The overridden properties give the parent class the current title, a
 * fallback image and the view model's sources.
 */
package tw.net.galtedor.recommend.presentation.ui.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.common.fragment.ParallaxScrollingSongListFragment
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.recommend.presentation.ContentType
import tw.net.galtedor.recommend.presentation.DynamicSongViewModel
import tw.net.galtedor.v10.utils.ActionBarUtil

class TimePeriodFragment : ParallaxScrollingSongListFragment() {

    companion object {
        private val logTag: String = TimePeriodFragment::class.java.simpleName

        /**
         * contentPlayLog defaults to null; a null is stored in the Bundle as is and then skipped
         * by the let in onCreate.
         */
        fun newInstance(timePeriod: String, contentPlayLog: ContentPlayLog? = null): TimePeriodFragment {
            val fragment = TimePeriodFragment()

            val args = Bundle()
            args.putString("TIME_PERIOD", timePeriod)
            args.putParcelable("CONTENT_PLAY_LOG", contentPlayLog)
            fragment.arguments = args
            return fragment
        }
    }

    override val viewModel: DynamicSongViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content type is set even when arguments are missing.
        viewModel.updateContentType(ContentType.TIME_PERIOD)

        arguments?.let {
            it.getString("TIME_PERIOD")?.let { timePeriod ->
                viewModel.updateTimePeriod(timePeriod)
            }

            it.getParcelable<ContentPlayLog>("CONTENT_PLAY_LOG")?.let { contentPlayLog ->
                viewModel.updateContentPlayLog(contentPlayLog)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // A fixed screen name is reported on every resume, with logTag as the screen class.
        FATracker.setScreenView(context,"推薦頁_熱門發燒音樂", logTag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        L.i(logTag, "onViewCreated")

        viewModel.apply {
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection stops below STARTED and restarts when the view is started again, so
                // the title is not touched while the view is stopped.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    dynamicUiState.collect {
                        // An empty title leaves the current action bar title in place.
                        if (it.blockTitle.isNotEmpty()) {
                            // The cast throws if the host activity is not an AppCompatActivity.
                            val activity: AppCompatActivity = requireActivity() as AppCompatActivity

                            ActionBarUtil.resetTitle(activity.supportActionBar, it.blockTitle)
                        }
                    }
                }
            }
        }
    }

    override val titleName: String
        get() = viewModel.dynamicUiState.value.blockTitle

    override val defaultImage: Int
        get() = R.drawable.period_default

    override val playLogSource: SparseArray<String>
        get() = viewModel.sources
}
