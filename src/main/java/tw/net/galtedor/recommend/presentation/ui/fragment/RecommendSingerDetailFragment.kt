/*
 * Shows the singers held in the shared RecommendSingerViewModel's selectedItemList as a
 * full-screen dialog, with a cancel button that closes it. The view binding exists only between
 * onCreateView and onDestroyView, and getBinding throws if it is read outside that window. Once
 * the view is created, a vertical RecyclerView gets a RecommendSingerDetailAdapter over the shared
 * list. Whenever the adapter reports its current data, the fragment switches between the empty
 * message and the list, then posts a RecommendSingerDetailObj on the default EventBus. Lifecycle
 * callbacks log, and onResume reports a screen view to analytics.
 */
package tw.net.galtedor.recommend.presentation.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentRecommendSingerDetailBinding
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.recommend.domain.model.RecommendSinger
import tw.net.galtedor.recommend.domain.model.RecommendSingerDetailObj
import tw.net.galtedor.recommend.presentation.RecommendSingerViewModel
import tw.net.galtedor.recommend.presentation.ui.adapter.RecommendSingerDetailAdapter

class RecommendSingerDetailFragment : DialogFragment() {
    /**
     * Set back to null in onDestroyView so the dialog does not hold the view hierarchy after it is
     * torn down.
     */
    private var binding: FragmentRecommendSingerDetailBinding? = null
    private lateinit var adapter: RecommendSingerDetailAdapter
    /**
     * checkNotNull throws IllegalStateException if this is read while binding is null, that is
     * before onCreateView or after onDestroyView.
     */
    private val getBinding
        get() = checkNotNull(binding)
    /**
     * sharedViewModel scopes the view model to the host activity, so this dialog works on the same
     * selection state as the activity's other screens.
     */
    private val viewModel by sharedViewModel<RecommendSingerViewModel>()

    companion object {
        fun newInstance() =
            RecommendSingerDetailFragment().apply {
                arguments = Bundle()
            }

        // Dismissing the dialog also leads to the onDismiss callback below.
        private fun onCancelClick(
            fragment: RecommendSingerDetailFragment,
            view: View,
        ) {
            L.p()
            fragment.dismiss()
        }

        private val TAG = RecommendSingerDetailFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")

        // setStyle has to be called before the dialog is built, and onCreate runs before that
        // happens.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passes false for attachToParent because DialogFragment places the returned view in its
        // dialog itself.
        binding = FragmentRecommendSingerDetailBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        L.i(TAG, "onDismiss")
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        FATracker.setScreenView(context, "個人化推薦設定頁_查看全部", TAG)
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        decorateDayNightSystemBar()

        // All view setup, including the adapter, is skipped when the fragment is not attached to
        // an activity.
        activity?.let {
            // Inside this lambda `it` is the clicked view, which shadows the activity from the
            // outer let, and `this` is the fragment.
            getBinding.cancel.setOnClickListener { onCancelClick(this, it) }
            val llm = LinearLayoutManager(view.context)
            llm.orientation = LinearLayoutManager.VERTICAL
            getBinding.recyclerView.layoutManager = llm

            // The adapter is given the shared selectedItemList and a listener that it calls with
            // the data it currently holds.
            adapter =
                RecommendSingerDetailAdapter(
                    viewModel.selectedItemList,
                    object : RecommendSingerDetailAdapter.OnDataChangeListener {
                        override fun onDataChanged(data: List<RecommendSinger>) {
                            // For example, when the last singer is removed the list is empty, so
                            // emptyMsg is shown and the RecyclerView is hidden.
                            if (data.isEmpty()) {
                                getBinding.emptyMsg.visibility = View.VISIBLE
                                getBinding.recyclerView.visibility = View.GONE
                            } else {
                                getBinding.emptyMsg.visibility = View.GONE
                                getBinding.recyclerView.visibility = View.VISIBLE
                            }
                            // Posted on every change, whether or not the list is empty, so that
                            // subscribers can react to the new selection.
                            EventBus.getDefault().post(RecommendSingerDetailObj())
                        }
                    },
                )
            getBinding.recyclerView.adapter = adapter
        }
    }
}
