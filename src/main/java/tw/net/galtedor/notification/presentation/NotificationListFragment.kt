/*
 * Shows the notifications of one category, whose id comes from the fragment arguments.
 * onViewCreated wires a RecyclerView to an adapter and then observes NotificationViewModel
 * LiveData for loading state, the list, an initial message, a row to redraw and an intent to
 * launch. After that it asks the view model to load the category. Each observer is tied to the
 * view lifecycle, so it stops together with the binding.
 */
package tw.net.galtedor.notification.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.databinding.FragmentNotificationListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.notification.domain.model.Notification

class NotificationListFragment : Fragment() {
    companion object {
        val logTag: String = NotificationListFragment::class.java.simpleName

        /**
         * Stores the id under "CATEGORY_ID", the key onCreate reads back. Fragment arguments are
         * restored when the system recreates the fragment, so the id survives.
         */
        fun newInstance(catId: String): NotificationListFragment {
            val fragment = NotificationListFragment()
            val args = Bundle()
            args.putString("CATEGORY_ID", catId)
            fragment.arguments = args
            return fragment
        }
    }

    // ViewBinding
    private var _binding: FragmentNotificationListBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: NotificationAdapter

    /**
     * Koin's viewModel() scopes the instance to this fragment, so each category page gets its own
     * view model.
     */
    private val viewModel: NotificationViewModel by viewModel()

    var categoryId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(logTag, "onCreate")

        arguments?.let {
            // A missing key yields "" through the default argument.
            categoryId = it.getString("CATEGORY_ID", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(logTag, "onCreateView")
        _binding = FragmentNotificationListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(logTag, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(logTag, "onDestroyView")
        super.onDestroyView()

        // ViewBinding
        _binding = null
    }

    override fun onPause() {
        L.i(logTag, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(logTag, "onResume")
    }

    override fun onStart() {
        super.onStart()
        L.i(logTag, "onStart")
    }

    override fun onStop() {
        L.i(logTag, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(logTag, "onViewCreated")

        // If the fragment is detached it returns before any setup, leaving adapter uninitialized
        // and starting no load.
        val activity = activity ?: return

        // RecyclerView layout manager
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)

        // RecyclerView adapter
        adapter = NotificationAdapter(object : OnNotificationClickListener {
            // The tapped item and its adapter position go to the view model; positions it later
            // emits on refreshNotificationPosition are redrawn below.
            override fun onClickNotification(notification: Notification, itemPosition: Int) {
                viewModel.triggerNotificationAction(notification, itemPosition)
            }
        })
        binding.recyclerView.adapter = adapter

        // RecyclerView addItemDecoration
        val decoration = NotificationItemDecoration()
        binding.recyclerView.addItemDecoration(decoration)

        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }

        // Receiving a list makes the RecyclerView visible again, undoing the hide done by
        // initialLoadMessage.
        viewModel.notificationList.observe(viewLifecycleOwner) {
            L.d(
                logTag,
                "category id = $categoryId, " +
                    "list.size = ${it.size}"
            )
            binding.recyclerView.visibility = View.VISIBLE
            adapter.submitList(it)
        }

        // A message replaces the list on screen: the text is shown and the RecyclerView is hidden.
        viewModel.initialLoadMessage.observe(viewLifecycleOwner) {
            binding.messageView.text = it
            binding.messageView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }

        viewModel.refreshNotificationPosition.observe(viewLifecycleOwner){
            // Redraws only that row rather than the whole list.
            adapter.notifyItemChanged(it)
        }

        // Launches the target screen and then finishes the hosting activity, so back navigation
        // does not return to the notification center.
        viewModel.link2ActionIntent.observe(viewLifecycleOwner){
            activity.startActivity(it)
            activity.finish()
        }

        // Runs on every onViewCreated, so a page whose view was destroyed and recreated by the
        // pager loads its category again.
        viewModel.getNotificationsByCategory(categoryId)
    }

}
