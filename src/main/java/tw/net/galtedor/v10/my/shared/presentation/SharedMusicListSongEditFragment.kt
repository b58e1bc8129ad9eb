/*
 * Shows a full-screen dialog for choosing songs in one shared music list, then deleting them or
 * opening a sort dialog. The list ID and name travel in the argument bundle built by newInstance
 * and are read back in onAttach. onActivityCreated observes the activity-scoped ProfileViewModel
 * for the list detail and for delete results, then requests the detail for listId. A confirmed
 * delete sends a "DELETE_SONG" update through the view model, and its result observer removes the
 * selected rows from the adapter.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSharedMusicListSongEditBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.profile.presentation.ProfileViewModel
import tw.net.galtedor.v10.my.shared.domain.SharedMusicListDetail
import tw.net.galtedor.v10.my.shared.domain.SharedMusicSong
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.view.component.SimpleDividerItemDecoration

class SharedMusicListSongEditFragment : DialogFragment() {
    private var _binding: FragmentSharedMusicListSongEditBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: SharedMusicListSongEditAdapter

    /**
     * Scoped to the host activity, so other fragments in the same activity share this instance; it
     * is resolved on first access.
     */
    private val profileViewModel: ProfileViewModel by lazy { activity.run { ViewModelProvider(requireActivity())[ProfileViewModel::class.java] } }

    /**
     * Set in onAttach from the arguments, falling back to an empty string when the key is absent.
     */
    private var listId: String = ""
    private var listName: String? = null
    private var listPic: String? = null
    private var listDesc: String?= null
    /**
     * Replaced on every detail emission and checked by the sort button before it opens the sort
     * dialog.
     */
    private var songList: ArrayList<SharedMusicSong> = arrayListOf()
    // Comma-separated tag IDs of the list
    private var tagIds : String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // setStyle runs before super.onCreate so the dialog is built with the normal style and
        // AppBaseTheme.
        setStyle(STYLE_NORMAL, R.style.AppBaseTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSharedMusicListSongEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorateDayNightSystemBar()

        binding.toolbar.setNavigationIcon(org.koin.android.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }

        // listName is already set here because onAttach runs before any view is created.
        binding.title.text = listName
        binding.delete.setOnClickListener(deleteClickListener)
        binding.sort.setOnClickListener(sortClickListener)

        adapter = SharedMusicListSongEditAdapter()
        val layoutManager = LinearLayoutManager(context)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(SimpleDividerItemDecoration(resources, true))
        binding.recyclerView.adapter = adapter
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)

        profileViewModel.getSharedMusicListDetailData().observe(viewLifecycleOwner) { list: SharedMusicListDetail ->
            adapter.setData(list.songList)
            songList = list.songList as ArrayList<SharedMusicSong>
            listPic = list.listPic
            listDesc = list.listDesc
            // Rebuilt from scratch on each emission; for tags "a" and "b" the loop yields "a,b,"
            // and the trim gives "a,b", while no tags leave "".
            tagIds = ""
            for (tags in list.list_Tag) {
                tagIds += tags.listTagID + ","
            }
            tagIds = tagIds?.trimEnd(',')
            L.d(TAG, list.songList.size.toString())
        }

        // The emitted value is only logged; on every emission the currently selected rows are
        // removed from the adapter.
        profileViewModel.isDeleteSongSuccess.observe(viewLifecycleOwner) {
            val selectedSongList = adapter.getSelectedSongList()

            L.d(TAG, "isUpdateSharedMusicList :" + it.toString())

                adapter.removeItems(selectedSongList)

        }

            // Requested after both observers are registered, so they receive the response.
            profileViewModel.getSharedMusicListDetail(listId)
    }

    private val deleteClickListener = View.OnClickListener {
        val selectedSongList = adapter.getSelectedSongList()
        if (selectedSongList.isNotEmpty()) {
            context?.let{
                // At least five songs must remain; for example, with 12 songs and 8 selected only
                // 4 would remain, so just the limit warning is shown.
                if(adapter.songList.size - selectedSongList.size < 5){
                    MaterialAlertDialogBuilder(it, R.style.AlertDialogMaterialStyle).apply {
                        setTitle(R.string.mymusic_alert_dialog_title)
                        setMessage(R.string.edit_song_count_limit_msg)
                        setPositiveButton(R.string.confirm) { _, _ -> }
                    }.show()
                } else {
                    // The selected count is inserted into the confirmation text.
                    val textMessage = it.getString(R.string.delete_songs_confirm, selectedSongList.size.toString())
                    MaterialAlertDialogBuilder(it, R.style.AlertDialogMaterialStyle).apply {
                        setTitle(R.string.mymusic_alert_dialog_title)
                        setMessage(textMessage)
                        setPositiveButton(R.string.confirm)  { _, _ ->
                            val SongID = adapter.removeItems
                            L.d(TAG, "SongID字串 :" + SongID)

                            // The list's existing name, description and tag IDs are sent unchanged
                            // together with the song ID value; the adapter rows are removed later,
                            // by the isDeleteSongSuccess observer.
                            profileViewModel.updateSharedMusicList("DELETE_SONG", listId, "", listName, listDesc, tagIds, SongID)
                        }
                        setNegativeButton(R.string.cancel)  { dialog, _ -> dialog.dismiss() }
                        // The user must press confirm or cancel; tapping outside the dialog does
                        // not close it.
                        setCancelable(false)
                    }.show()
                }
            }
        } else {
            // Shown when the delete button is pressed with no song selected.
            DialogUtil.showAlertDialog(activity, R.string.noSongSelected)
        }
    }

    private val sortClickListener = View.OnClickListener {
        L.d(TAG, songList.size.toString())
         if(songList.isNotEmpty() && songList.size > 0) {

              // Any earlier "sortDialog" is removed in the same transaction, so only one sort
              // dialog is shown, and the back-stack entry lets Back pop it.
              val dialogSortTransaction = activity?.supportFragmentManager?.beginTransaction()
              activity?.supportFragmentManager?.findFragmentByTag("sortDialog")?.let {
                  if (dialogSortTransaction != null) {
                      dialogSortTransaction.remove(it)
                  }
              }
              dialogSortTransaction?.addToBackStack(null)
              // Takes the adapter's current list, which already reflects rows removed after
              // deletes, rather than the songList field.
              val newSongList = adapter.songList
              val sortDialog = SharedMusicListSortFragment.newInstance(listId, listName, listDesc, tagIds, newSongList)
              if (dialogSortTransaction != null) {
                  sortDialog.show(dialogSortTransaction, "sortDialog")
              }

         }
    }

    companion object {
        private val TAG = SharedMusicListSongEditFragment::class.java.simpleName

        /**
         * The bundle keys must match those read in onAttach.
         */
        fun newInstance(listID: String, listName: String?): SharedMusicListSongEditFragment {
            L.p()

            return SharedMusicListSongEditFragment().apply {
                arguments = Bundle().apply {
                    putString("listID", listID)
                    putString("listName", listName)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listId = arguments?.getString("listID") ?: ""
        listName = arguments?.getString("listName")
    }
}
