/*
 * Shows a choice screen for a login held in the activity-scoped LoginViewModel. Agreeing calls
 * switchToMyMusicService and declining calls loginWithSameContract, each with the view model's
 * switchLoginData. When that data is null, neither button does anything. The check box writes
 * askTime into GarlavioPreferences on each change, separately from the buttons. Listeners are
 * wired in onViewCreated, after onCreateView has inflated the binding, and the binding is cleared
 * in onDestroyView, so binding access works only between those callbacks.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.databinding.FragmentSwitchToMymusicBinding
import com.garlavio.preferences.GarlavioPreferences
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.login.presentation.LoginViewModel

class SwitchToMyMusicFragment : Fragment() {
    /**
     * Resolved on first use against the host activity, so fragments of the same activity that ask
     * for LoginViewModel share one instance; requireActivity throws if this is first read while
     * the fragment is detached.
     */
    private val viewModelLazy: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }
    val viewModel: LoginViewModel get() = viewModelLazy

    companion object {
        val TAG: String = SwitchToMyMusicFragment::class.java.simpleName

        // Stores the current time while the box is checked, clears it otherwise
        @JvmStatic
        private fun updateAskTime(buttonView: CompoundButton?, isChecked: Boolean) {
            // Each new check overwrites the earlier value, so only the latest check time is kept.
            if (isChecked) {
                GarlavioPreferences.getInstance().askTime= System.currentTimeMillis()
            } else {
                GarlavioPreferences.getInstance().askTime=0
            }
        }

        @JvmStatic
        private fun onAgreeClicked(fragment: SwitchToMyMusicFragment, view: View?) {
            // apply runs only when switchLoginData is non-null and passes it in as this; a null
            // value makes the tap do nothing.
            fragment.viewModel.switchLoginData?.apply {
                fragment.viewModel.switchToMyMusicService(this)
            }
        }

        @JvmStatic
        private fun onDisAgreeClicked(fragment: SwitchToMyMusicFragment, view: View?) {
            fragment.viewModel.switchLoginData?.apply {
                fragment.viewModel.loginWithSameContract(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.p()
        _binding = FragmentSwitchToMymusicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.p()
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // The static companion helpers receive this fragment explicitly, because they need it to
        // reach the view model.
        binding.checkBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> updateAskTime(buttonView, isChecked) }
        binding.agreeButton.setOnClickListener { view: View? -> onAgreeClicked(this, view) }
        binding.disAgreeButton.setOnClickListener { view: View? -> onDisAgreeClicked(this, view) }
    }

    override fun onDestroyView() {
        L.p()
        super.onDestroyView()
        // The view can be destroyed while the fragment lives on, so the binding is dropped here;
        // any binding access after this throws from the !! getter until onCreateView inflates
        // again.
        _binding = null
    }

    override fun onPause() {
        L.p()
        super.onPause()
    }

    override fun onResume() {
        L.p()
        super.onResume()
        // Sent on every resume, not only on creation, so returning to this screen logs another
        // screen view.
        FATracker.setScreenView(context, "音樂無限包切換頁", TAG)
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    private var _binding: FragmentSwitchToMymusicBinding? = null
    /**
     * Non-null access to _binding, valid only from onCreateView until onDestroyView.
     */
    private val binding get() = _binding!!
}
