/*
 * Lists the devices of a User passed in the arguments under USER_BUNDLE_KEY and lets the user
 * delete any of them. onCreate reads the User, using a default User() if the arguments or the key
 * are missing. onViewCreated then builds a DeviceAdapter from its username and deviceList. A
 * delete tap sends the device id, together with the same user, to the activity-scoped
 * LoginViewModel. The other lifecycle callbacks only log, except onResume, which also sets the
 * Crashlytics "last screen" key.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.databinding.FragmentDeviceOverLimitBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.login.presentation.LoginViewModel

class DeviceOverLimitFragment : Fragment() {
    companion object {
        private val TAG = DeviceOverLimitFragment::class.java.simpleName
        /**
         * Callers must store the Parcelable User in the arguments under this key.
         */
        const val USER_BUNDLE_KEY = "USER_BUNDLE_KEY"
    }

    private var _binding: FragmentDeviceOverLimitBinding? = null
    private val binding get() = _binding!!

    /**
     * Set in onCreate, which runs before onViewCreated, so it is always set when the adapter is
     * built.
     */
    private lateinit var user: User

    private val viewModel by lazy { ViewModelProvider(requireActivity())[LoginViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        // With no User in the arguments, the default User() is used; if its deviceList is empty,
        // the adapter shows nothing.
        user = arguments?.getParcelable<User>(USER_BUNDLE_KEY) ?: User()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentDeviceOverLimitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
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

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", DeviceOverLimitFragment::class.java.simpleName)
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

        // A new adapter is built each time the view is created, from the same user. A delete does
        // not change the adapter's copy of the list here.
        val adapter = DeviceAdapter(
            requireContext(),
            user.username,
            user.deviceList,
            object : DeviceAdapter.OnDeleteDeviceListener {
                override fun onDelete(deviceId: String) {
                    // The whole user goes along with the id, so the view model has the account the
                    // device belongs to.
                    viewModel.deleteActiveDevice(deviceId, user)
                }
            }
        )
        // A vertical list, one row per device below the header row.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

}
