/*
 * Shows a dialog that cannot be cancelled and lists the storage spaces passed in its arguments.
 * Picking one hands the choice to the HomeViewModel shared with the activity, then closes the
 * dialog. newInstance packs the user and the list into a Bundle. onCreateView inflates the
 * binding, and onViewCreated reads the Bundle back, fills the list and wires the click handler.
 * onActivityCreated sizes the window; most other lifecycle overrides only log and call super.
 */
package tw.net.galtedor.home.presentation

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.DialogFragmentResetStorageBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.home.domain.model.StorageSpace
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.view.component.SimpleDividerItemDecoration

/**
 * 請使用者重設儲存位置
 *
 */
class ResetStorageDialogFragment : DialogFragment() {
    companion object {
        private val TAG = ResetStorageDialogFragment::class.java.simpleName

        val tag: String
            get() = TAG

        /**
         * These keys must match the ones read in onViewCreated. The user may be null, and the list
         * goes in as Parcelables.
         */
        fun newInstance(user: User?, list: ArrayList<StorageSpace>): ResetStorageDialogFragment {
            val args = Bundle().apply {
                putParcelable("USER", user)
                putParcelableArrayList("STORAGE_LIST", list)
            }

            return ResetStorageDialogFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Cleared in onDestroyView, so the fragment keeps no view reference after teardown.
     */
    private var _binding: DialogFragmentResetStorageBinding? = null

    /**
     * 與所屬 Activity 共用的 HomeViewModel.
     */
    private val viewModel: HomeViewModel by sharedViewModel()

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)

        // Sets the width to 85% of the screen (1080 px gives 918 px) and lets the height follow
        // the content. The null-safe calls skip this when there is no dialog or window.
        val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onAttach(context: Context) {
        L.d(TAG, "onAttach")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        L.i(TAG, "onCreateDialog")
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")

        // Back presses and outside taps cannot close it, so it closes only through the dismiss
        // calls in onViewCreated.
        isCancelable = false

        _binding = DialogFragmentResetStorageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Nulled after super, so any later use of binding throws instead of reaching a stale view.
        _binding = null
    }

    override fun onDetach() {
        L.d(TAG, "onDetach")
        super.onDetach()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(TAG, "onViewCreated")

        super.onViewCreated(view, savedInstanceState)

        @Suppress("DEPRECATION")
        val storageList: ArrayList<StorageSpace>? = arguments?.getParcelableArrayList("STORAGE_LIST")
        val user: User? = arguments?.getParcelable("USER")

        // With nothing to choose from, the dialog closes at once, and return skips the rest of the
        // setup.
        if (storageList.isNullOrEmpty()) {
            L.w("storage list is null or empty")
            dismiss()
            return
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)

        val divider = SimpleDividerItemDecoration(resources, R.drawable.light_blue_divider, false)
        binding.recyclerView.addItemDecoration(divider)

        val adapter = StorageSpaceAdapter(object : StorageSpaceAdapter.OnClickListener {
            override fun onClickStorage(storageSpace: StorageSpace) {
                // Without a user, neither view-model call is made and only a warning is logged,
                // but the dialog still closes. With a user, storage is reset before the media
                // re-download is requested.
                if (user != null) {
                    viewModel.resetStorageSpace(storageSpace)
                    viewModel.reDownloadMediaFile(user)
                } else {
                    L.w("user is null")
                }

                dismiss()
            }
        })

        // setData copies the list into the adapter, so later changes to storageList do not show.
        adapter.setData(storageList)
        binding.recyclerView.adapter = adapter
    }

    /**
     * This property is only valid between onCreateView and onDestroyView.
     */
    private val binding: DialogFragmentResetStorageBinding get() = _binding!!
}
