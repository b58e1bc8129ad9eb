/*
 * Shows the over-limit screen, which offers a trial login unless the activity-scoped
 * LoginViewModel reports isAppFlip, in which case the button is hidden. The view model is shared
 * with other fragments in the same activity, so the trial login runs there and this screen does
 * not watch its result. The binding is valid only between onCreateView and onDestroyView. onResume
 * records this class name under the Crashlytics "last screen" key.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.databinding.FragmentDeviceOverDeleteLimitBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.presentation.LoginViewModel

class DeviceOverDeleteLimitFragment : Fragment() {
    private var _binding: FragmentDeviceOverDeleteLimitBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Created on first use, which needs the fragment to be attached; here that first use is
     * onViewCreated.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity())[LoginViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i("DeviceOverDeleteLimitFragment", "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeviceOverDeleteLimitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    override fun onPause() {
        L.i("DeviceOverDeleteLimitFragment", "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        L.i("DeviceOverDeleteLimitFragment", "onResume")

        FirebaseCrashlytics.getInstance().setCustomKey(
            "last screen",
            DeviceOverDeleteLimitFragment::class.java.simpleName
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i("DeviceOverDeleteLimitFragment", "onViewCreated")
        // isAppFlip is read only when the view is created, so later changes take effect only when
        // the view is built again.
        if (viewModel.isAppFlip) {
            binding.trialLoginButton.visibility = View.GONE
        } else {
            binding.trialLoginButton.visibility = View.VISIBLE
            binding.trialLoginButton.setOnClickListener {
                onTrialLoginClicked()
            }
        }
    }

    private fun onTrialLoginClicked() {
        // The view model runs the trial login and handles its result.
        viewModel.doTrialLogin()
    }
}
