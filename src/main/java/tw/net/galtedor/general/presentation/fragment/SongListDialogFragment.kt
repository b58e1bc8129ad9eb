/*
 * Shows a bottom-sheet menu for one song. The Song is read from the "song" parcelable argument
 * each time it is used. The view binding is created in onCreateView, wired in onViewCreated and
 * dropped in onDestroyView, so the click handlers only work while the view exists. Add-to-list and
 * download both convert the song with toSongItem: add-to-list passes it to
 * ChooseMusicListActivity, and download passes it to the activity-scoped MusicViewModel.
 */
package tw.net.galtedor.general.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlavio.ezpeerplus.v4.databinding.DialogSongListBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.general.presentation.uistate.Song
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity

/**
 * The menu of one song of the song list (nav_graph's startSongListDialog): add it to a music list,
 * download it, or open its album. Each choice closes the menu.
 */
class SongListDialogFragment : BottomSheetDialogFragment() {
    /**
     * Scoped to the host activity rather than to this sheet, so it lives as long as the activity
     * does.
     */
    private val musicViewModel: MusicViewModel by sharedViewModel()
    private var _binding: DialogSongListBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding: DialogSongListBinding
        get() = _binding!!

    /**
     * Throws if the fragment was created without a "song" argument, and reads the Bundle again on
     * every access.
     */
    private val song: Song
        get() = requireArguments().getParcelable<Song>("song")!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogSongListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = song.songName
        binding.addToList.setOnClickListener {
            // The same permission as collecting a song from the list.
            if (Permission.checkPermission(requireActivity(), "F1001")) {
                ChooseMusicListActivity.start(requireActivity(), listOf(song.toSongItem()), true, song.listName, false)
            }
            dismiss()
        }
        binding.download.setOnClickListener {
            if (Permission.checkPermission(requireActivity(), "F0004")) {
                musicViewModel.download(song.toSongItem())
            }
            dismiss()
        }
        binding.info.setOnClickListener {
            // An album id of null is passed on as an empty string.
            OnAlbumInfoClickListener(requireActivity(), song.albumId ?: "").onClick(null)
            dismiss()
        }
        binding.cancel.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the destroyed view, even though the fragment object
        // itself may still be kept.
        _binding = null
    }
}
