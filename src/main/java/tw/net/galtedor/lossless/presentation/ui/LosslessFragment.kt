/*
 * Runs the lossless music home screen. It shows a vertical RecyclerView backed by a
 * LosslessAdapter and binds the view model's loading flag, toast messages and data list to a
 * progress bar, toasts and the adapter. onCreateView inflates the binding, and onViewCreated
 * builds the adapter and item spacing. onActivityCreated runs after both, so it sets up the host
 * activity's chrome, registers the observers on an adapter that already exists, and then asks the
 * view model to load.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentLosslessBinding
import kotlin.jvm.internal.FunctionAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.lossless.presentation.LosslessViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

internal class LosslessFragment: Fragment() {

    /**
     * Backing field for binding; it is non-null only between onCreateView and onDestroyView, which
     * clears it so the fragment holds no views after they are gone.
     */
    private var _binding: FragmentLosslessBinding? = null
    private val viewModel: LosslessViewModel by viewModel()

    internal companion object {
        private val TAG: String = LosslessFragment::class.java.simpleName

        // Fraction of the item width used as spacing; for a width of 1080, onViewCreated computes
        // 1080 * 0.03 = 32.4, which toInt truncates to a 32 pixel decoration offset.
        internal const val SPACE_SCALE: Double = 0.03
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")

        // The drawer, tab bar and cast controller steps run only when the host is a MainActivity,
        // but the action bar is always built, and its cast throws ClassCastException if the host
        // is not an AppCompatActivity.
        activity?.let { fragmentActivity ->
            (fragmentActivity as? MainActivity)?.let {
                it.lockNavigationDrawer()
                it.showTabBar()
                it.moveUpCastController()
            }

            val actionBar = ActionBarUtil.Builder(fragmentActivity as AppCompatActivity)
            actionBar.setTitle(getString(R.string.loss_less_music))
                .showBackButton()
                .setBackgroundColor(R.color.actionbar)
                .build()
        }

        // Observers are tied to viewLifecycleOwner, so they stop before onDestroyView clears the
        // binding that they touch.
        viewModel.isLoading.observe(viewLifecycleOwner, FunctionObserver {
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        })

        viewModel.toast.observe(viewLifecycleOwner, FunctionObserver {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        })

        viewModel.data.observe(viewLifecycleOwner, FunctionObserver {
            L.d(TAG, "list size = ${it.size}")
            // adapter is lateinit and assigned in onViewCreated; savedStates is passed along with
            // every new list.
            adapter.setData(it, savedStates)
        })

        // Called after the three observers are registered, so the results of the load reach the
        // progress bar, the toast and the adapter.
        viewModel.loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")

        _binding = FragmentLosslessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        // savedStates lives as long as the fragment rather than the view, so it survives view
        // recreation and is emptied only here.
        savedStates.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        activity?.let { fragmentActivity ->
            binding.recyclerView.layoutManager = LinearLayoutManager(fragmentActivity)

            // The same width is given to the adapter and used to compute the decoration offset, so
            // the item sizing and spacing agree.
            val itemWidth = DisplayUtil.getWindowWidth(fragmentActivity)
            adapter = LosslessAdapter(itemWidth, SPACE_SCALE, OnContentClickListener(fragmentActivity))
            binding.recyclerView.adapter = adapter
            val decorationOffset = (itemWidth * SPACE_SCALE).toInt()
            binding.recyclerView.addItemDecoration(LosslessItemDecoration(decorationOffset))
        }
    }

    private val savedStates: SparseArray<Parcelable> = SparseArray()
    private lateinit var adapter: LosslessAdapter

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentLosslessBinding get() = _binding!!

    // Observer wrapping a function; equality and hash follow the wrapped function.
    private class FunctionObserver<T>(private val function: (T) -> Unit): Observer<T>, FunctionAdapter {
        override fun onChanged(t: T) {
            function(t)
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun equals(other: Any?): Boolean {
            return if (other is Observer<*> && other is FunctionAdapter) {
                getFunctionDelegate() == other.getFunctionDelegate()
            } else {
                false
            }
        }

        /**
         * Uses the same wrapped function as equals, so two wrappers that compare equal also hash
         * alike.
         */
        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }
    }
}
