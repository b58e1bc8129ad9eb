/*
 * A bottom-sheet player menu whose entries come from a subclass's createMenu, shown above a volume
 * slider bound to the shared MediaViewModel. Clicking an entry either opens the timer, reports a
 * cast request back to the target fragment, or shares the current track as an Instagram story, and
 * then the sheet is dismissed. The view binding lives only from onCreateView to onDestroyView, and
 * the adapter is assigned in onViewCreated. The LiveData observers registered in onActivityCreated
 * rely on both of these being ready. Each metadata change rebuilds the menu list.
 */
package tw.net.galtedor.player.presentation.common.fragment

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.DialogPlayerMenuBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.cast.CastHelper
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.extensions.toUri
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.player.presentation.common.adapter.MenuAdapter
import tw.net.galtedor.player.presentation.common.viewmodel.UiViewModel
import tw.net.galtedor.timer.presentation.activity.TimerActivity
import tw.net.galtedor.v10.fragment.nowplaying.IGStoryViewModel
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission

abstract class MenuDialogFragment :
    BottomSheetDialogFragment(),
    MenuAdapter.OnMenuClickListener {

    private var binding: DialogPlayerMenuBinding? = null
    lateinit var adapter: MenuAdapter

    val mediaViewModel: MediaViewModel by sharedViewModel()
    val uiViewModel: UiViewModel by sharedViewModel()
    private val igStoryViewModel: IGStoryViewModel by sharedViewModel()

    /**
     * Throws if called outside the onCreateView to onDestroyView window, because the binding is
     * null there.
     */
    private fun getBinding(): DialogPlayerMenuBinding = binding!!

    /**
     * Returns true only when the package is installed and enabled; a missing package raises
     * NameNotFoundException, which maps to false.
     */
    fun isInstagramAvailable(): Boolean {
        return try {
            val info =
                requireContext().packageManager.getApplicationInfo("com.instagram.android", 0)
            info.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i("")

        mediaViewModel.run {
            // Because maxVolume is observed before currentVolume, the slider's upper bound is
            // delivered ahead of the value when both already hold data.
            maxVolume.observe(viewLifecycleOwner) { maxVolume ->
                getBinding().sliderVolume.valueTo = maxVolume.toFloat()
            }
            currentVolume.observe(viewLifecycleOwner) { currentVolume ->
                getBinding().sliderVolume.value = currentVolume.toFloat()
            }
            metadata.observe(viewLifecycleOwner) {
                // createMenu is a suspend function, so it runs in a coroutine. Every metadata
                // emission regenerates the entries and submits them to the adapter created in
                // onViewCreated.
                lifecycleScope.launch {
                    adapter.submitList(createMenu())
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        L.i("")
        return BottomSheetDialog(
            requireContext(),
            R.style.PlayerBottomSheetDialog
        ).apply {
            // Setting the peek height to the full screen height makes the sheet open fully rather
            // than partly expanded.
            setOnShowListener {
                behavior.apply {
                    peekHeight = resources.displayMetrics.heightPixels
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPlayerMenuBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.i("")
        // Dropping the binding keeps the fragment from holding the destroyed view; any later
        // getBinding call fails.
        binding = null
    }

    /**
     * menu.first is a string resource id that selects the action; ids not listed here only dismiss
     * the sheet.
     */
    override fun onItemClick(menu: Pair<Int, Int>) {
        when (menu.first) {
            R.string.player_menu_timer -> {
                L.i("")
                activity?.let {
                    // While casting, the timer is not opened and a toast explains why.
                    if (CastHelper.isConnected()) {
                        Toast.makeText(it, R.string.not_support_timer_when_casting, Toast.LENGTH_SHORT).show()
                    } else {
                        TimerActivity.forward(it)
                    }
                }
            }

            R.string.player_menu_cast -> {
                L.i("")
                // Notifies the fragment registered in show, passing its hashCode as the request
                // code and no result data.
                targetFragment?.onActivityResult(targetRequestCode, RESULT_OK, null)
            }

            R.string.player_menu_instagram -> {
                L.i("")
                activity?.let {
                    // The generic login-alert text is the default, and it is replaced in offline
                    // mode, where permission is refused without being checked.
                    var message = it.getString(R.string.un_available_function_login_alert)

                    // login type 5 is the offline mode
                    val hasPermission = if (5 == UserManager.getUser().loginType) {
                        message = it.getString(R.string.function_without_permission_in_offline_mode)
                        false
                    } else {
                        Permission.checkPermission(it, "F0005")
                    }

                    if (hasPermission) {
                        // With no metadata, nothing is shared. A missing id, title or subtitle
                        // becomes an empty string, and the art URI string is passed through toUri.
                        mediaViewModel.metadata.value?.let { metadata ->
                            igStoryViewModel.shareIGStory(
                                it,
                                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                                metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE) ?: "",
                                metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) ?: "",
                                metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).toUri()
                            )
                        }
                    } else {
                        uiViewModel.setLoginAlertMessage(message)
                    }
                }
            }
        }
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorateDayNightSystemBar()

        getBinding().run {
            // The fromUser check ignores changes made by the currentVolume observer, so setting
            // the slider in code never loops back into setVolume.
            sliderVolume.addOnChangeListener { _, value, fromUser ->
                if (fromUser) {
                    mediaViewModel.setVolume(value.toInt())
                }
            }
            recyclerView.run {
                layoutManager = LinearLayoutManager(this@MenuDialogFragment.context)
                // The same adapter instance is kept in the field so the metadata observer can
                // submit new lists to it.
                adapter = MenuAdapter(this@MenuDialogFragment).also {
                    this@MenuDialogFragment.adapter = it
                }
            }
        }
    }

    /**
     * Each pair's first element is a string resource id matched in onItemClick; this class never
     * reads the second element.
     */
    abstract suspend fun createMenu(): ArrayList<Pair<Int, Int>>

    companion object {
        fun show(fragment: MenuDialogFragment, targetFragment: Fragment, fm: FragmentManager) {
            // The target must be set before showing, because the cast entry reports back through
            // targetFragment and targetRequestCode.
            fragment.setTargetFragment(targetFragment, targetFragment.hashCode())
            fragment.show(fm, null)
        }
    }
}
