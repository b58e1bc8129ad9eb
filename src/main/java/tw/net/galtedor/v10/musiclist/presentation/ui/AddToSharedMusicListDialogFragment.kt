/*
 * Shows the user's shared music lists in a full-screen dialog and lets them pick one to receive
 * the songs queued in ChooseMusicListViewModel. The view model comes from the activity scope, so
 * it outlives this dialog and is shared with anything else using that activity. onActivityCreated
 * registers the LiveData observers and then asks for the lists to load. The toolbar's finish
 * action reads the adapter's chosen list, checks the 200-song cap and hands the add request to the
 * view model. A later success signal from the view model dismisses the dialog.
 */
package tw.net.galtedor.v10.musiclist.presentation.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.DialogFragmentAddToSharedMusicListBinding
import com.google.android.material.divider.MaterialDividerItemDecoration
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.musiclist.presentation.ChooseMusicListViewModel

class AddToSharedMusicListDialogFragment : DialogFragment() {

    companion object {
        private val logTag = AddToSharedMusicListDialogFragment::class.java.simpleName

        fun newInstance(): AddToSharedMusicListDialogFragment {
            return AddToSharedMusicListDialogFragment()
        }
    }

    private var _binding: DialogFragmentAddToSharedMusicListBinding? = null
    /**
     * Non-null access to _binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Resolved on first use, so the fragment must already be attached to an activity when
     * viewModel is first read.
     */
    private val viewModelLazy: Lazy<ChooseMusicListViewModel> = lazy {
        ViewModelProvider(requireActivity()).get(ChooseMusicListViewModel::class.java)
    }
    private val viewModel: ChooseMusicListViewModel get() = viewModelLazy.value
    private val adapter = AddToSharedMusicListAdapter()

    override fun onAttach(context: Context) {
        L.d(logTag, "onAttach")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(logTag, "onCreate")
        // setStyle must run before onCreateDialog builds the dialog; together with the
        // MATCH_PARENT sizing in onStart this makes the dialog fill the screen.
        setStyle(STYLE_NORMAL, R.style.AppBaseTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        L.i(logTag, "onCreateDialog")
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(logTag, "onCreateView")
        _binding = DialogFragmentAddToSharedMusicListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorateDayNightSystemBar()
        binding.toolbar.run {
            setNavigationIcon(org.koin.android.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener {
                dismiss()
            }
            inflateMenu(R.menu.toolbar_menu_finish)
            // Nothing is added when no list is chosen or when the total would pass 200; both cases
            // only show a toast and leave the dialog open.
            setOnMenuItemClickListener {
                if (it.itemId == R.id.actionfinish) {
                    val chosenSharedMusicList = adapter.chosenSharedMusicList
                    if (chosenSharedMusicList != null) {
                        L.d(logTag, "selected music list = $chosenSharedMusicList")
                        val addSongCount = viewModel.getToBeAddSongList().size
                        L.d(logTag, "song count = $addSongCount")
                        // Counts songs already in the list plus those being added. Adding 150 to a
                        // list of 60 gives 210 and is refused; adding 140 to 60 gives exactly 200
                        // and goes through.
                        if (addSongCount + chosenSharedMusicList.songCount > 200) {
                            activity?.run {
                                Toast.makeText(
                                    this,
                                    getString(R.string.shared_music_list_song_count_limit_msg),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            // The dialog stays open here; it closes only when
                            // isAddSharedMusicListSuccess reports true.
                            viewModel.addSongsToSharedMusicList(requireContext(), chosenSharedMusicList.id)
                        }
                    } else {
                        L.p()
                        activity?.run {
                            Toast.makeText(
                                this,
                                getString(R.string.add_song_fail_retry_later),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    L.w("unknown item id")
                }
                false
            }
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            val divider = MaterialDividerItemDecoration(
                requireContext(),
                RecyclerView.VERTICAL
            ).apply {
                setDividerColorResource(requireContext(), R.color.gray_dddddd)
                dividerInsetStart = 16.dp2px(requireContext())
                dividerInsetEnd = 16.dp2px(requireContext())
                setLastItemDecorated(false)
            }
            addItemDecoration(divider)
            adapter = this@AddToSharedMusicListDialogFragment.adapter
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(logTag, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // An empty result hides the header, shows the message view and hides the finish item so
        // nothing can be submitted. A non-empty result shows the header and passes the lists to
        // the adapter.
        viewModel.getSharedMusicLists().observe(viewLifecycleOwner) {
            if (it.isEmpty()) {
                binding.run {
                    textViewHeader.visibility = View.GONE
                    msgView.visibility = View.VISIBLE
                    toolbar.menu.findItem(R.id.actionfinish).run {
                        isVisible = false
                    }
                }
            } else {
                binding.textViewHeader.visibility = View.VISIBLE
                adapter.setData(it)
            }
        }
        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.progressBar.run {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        // Any emission starts the re-login prompt on the host activity and closes the dialog. If
        // no activity is attached, the emission is ignored.
        viewModel.forceLogout().observe(viewLifecycleOwner) {
            activity?.let {
                LoginHelp.kickBefore(it, R.string.reLogin, R.string.confirm_use, R.string.cancel)
                dismiss()
            }
        }
        // A false result leaves the dialog open so another list can be tried.
        viewModel.isAddSharedMusicListSuccess.observe(viewLifecycleOwner) {
            if(it){
                dismiss()
            }
        }
        // Loading starts only after every observer above is registered.
        viewModel.loadMySharedMusicLists(requireContext())
    }

    override fun onStart() {
        L.i(logTag, "onStart")
        super.onStart()
        // super.onStart shows the dialog, so the window exists here and can be stretched to
        // MATCH_PARENT in both directions.
        dialog?.window?.apply {
            ViewGroup.LayoutParams.MATCH_PARENT.also { matchParent ->
                setLayout(matchParent, matchParent)
            }
        }
    }

    override fun onResume() {
        L.i(logTag, "onResume")
        super.onResume()
    }

    override fun onPause() {
        L.i(logTag, "onPause")
        super.onPause()
    }

    override fun onStop() {
        L.i(logTag, "onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        L.i(logTag, "onDestroyView")
        super.onDestroyView()
        // Cleared after super to release the view hierarchy; any later binding access throws.
        _binding = null
    }

    override fun onDestroy() {
        L.i(logTag, "onDestroy")
        super.onDestroy()
    }

    override fun onDetach() {
        L.d(logTag, "onDetach")
        super.onDetach()
    }
}
