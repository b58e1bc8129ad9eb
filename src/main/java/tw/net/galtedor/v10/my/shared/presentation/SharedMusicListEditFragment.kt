/*
 * A full-screen dialog for editing the profile's shared music lists, shown as a three-column grid.
 * onViewCreated builds the toolbar, the grid and the adapter, and fills the adapter from the
 * activity-scoped ProfileViewModel. Later, observers registered in onActivityCreated keep the
 * adapter in step with the view model. Tapping a card offers two editors, each opened as a dialog
 * on the activity's fragment manager. Deleting a card asks for confirmation and then calls the
 * view model. The delete observer removes the row and posts a sticky change event for other
 * screens.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSharedMusicListEditBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.greenrobot.eventbus.EventBus
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.profile.presentation.ProfileViewModel
import tw.net.galtedor.v10.my.shared.domain.SharedMusicList
import tw.net.galtedor.v10.`object`.Event

class SharedMusicListEditFragment: DialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws if used outside that
     * span.
     */
    private var binding: FragmentSharedMusicListEditBinding? = null
    private val getBinding: FragmentSharedMusicListEditBinding get() = binding!!

    /**
     * Resolved once on first use and then cached, so a null result from a detached fragment is
     * kept too.
     */
    private val supportFragmentManagerLazy: Lazy<FragmentManager?> = lazy { activity?.supportFragmentManager }
    private val supportFragmentManager: FragmentManager?
        get() = supportFragmentManagerLazy.value

    /**
     * Scoped to the activity, so this dialog shares its lists and delete results with the profile
     * screens of the same activity.
     */
    private val profileViewModelLazy = lazy { ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java) }
    private val profileViewModel: ProfileViewModel by profileViewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        // Called before super.onCreate so the chosen theme is in place when the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppBaseTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so stretching it here makes the dialog fill the
        // screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSharedMusicListEditBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorateDayNightSystemBar()

        getBinding.toolbar.setNavigationIcon(org.koin.android.R.drawable.abc_ic_ab_back_material)
        getBinding.toolbar.setNavigationOnClickListener{ dismiss() }
        getBinding.title.text = getString(R.string.edit_music_list)

        // The adapter is assigned here, before the observers in onActivityCreated use it.
        adapter = SharedMusicListEditAdapter(itemClickListener, itemDeleteListener)
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Every item takes one of the three spans, so each row holds three cards.
                return 1
            }
        }
        context?.let { getBinding.recyclerView.addItemDecoration(SharedMusicListItemDecoration(it, profileViewModel.isMyProfile)) }
        getBinding.recyclerView.layoutManager = layoutManager
        // Seeds the grid with the view model's current lists; the LiveData observer below replaces
        // them on each update.
        adapter.setData(profileViewModel.sharedLists)
        getBinding.recyclerView.adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are tied to the view lifecycle, so they stop when onDestroyView clears the
        // binding. The success value is cast to a String list id.
        profileViewModel.deleteSharedMusicListSuccess().observe(viewLifecycleOwner) { listId ->
            adapter.removeItem(listId as String)
            // A sticky post keeps the latest change event available to subscribers that register
            // later.
            EventBus.getDefault().postSticky(Event.SharedMusicListChangeEvent())
        }
        profileViewModel.getSharedMusicListData().observe(viewLifecycleOwner) {
            adapter.setData(it)
        }
    }

    private lateinit var adapter: SharedMusicListEditAdapter

    private val itemClickListener: (sharedMusicList: SharedMusicList) -> Unit = {
        showItemOptions(it)
    }

    private val itemDeleteListener: (sharedMusicList: SharedMusicList, position: Int) -> Unit = {
        sharedMusicList, position -> showDeleteConfirm(sharedMusicList, position)
    }

    /**
     * The option list's index picks the action: 0 opens the list-info editor and 1 opens the song
     * editor for this list.
     */
    private fun showItemOptions(sharedMusicList: SharedMusicList) {
        context?.let {
            MaterialAlertDialogBuilder(it, R.style.AlertDialogMaterialStyle)
                .setItems(
                    arrayOf(
                        it.getString(R.string.edit_music_list_info),
                        it.getString(R.string.edit_song)
                    )
                ) { _, i ->
                    when (i) {
                        0 -> {
                            supportFragmentManager?.let { fragmentManager ->
                                SharingFragment.newEditInstance("", sharedMusicList.id).show(fragmentManager, "")
                            }
                        }
                        1 -> {
                            supportFragmentManager?.let { fragmentManager ->
                                SharedMusicListSongEditFragment.newInstance(sharedMusicList.id, sharedMusicList.name).show(fragmentManager, "")
                            }
                        }
                    }
                    Unit
                }
                .show()
        }
    }

    private fun showDeleteConfirm(sharedMusicList: SharedMusicList, position: Int) {
        context?.let {
            MaterialAlertDialogBuilder(it, R.style.AlertDialogMaterialStyle)
                .setMessage(R.string.delete_shared_music_list_alert)
                .setPositiveButton(R.string.delete) { _, _ ->
                    // The success event carries this list's id, and the observer removes that row.
                    profileViewModel.deleteSharedMusicList(sharedMusicList.id)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .show()
        }
    }

    companion object {
        /**
         * Log tag built from the class's simple name.
         */
        private val TAG: String = SharedMusicListEditFragment::class.java.simpleName
    }
}
