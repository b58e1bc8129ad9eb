/*
 * Shows the main settings layout and, when opened with a sub-page request, forwards straight to
 * that sub-page. Its arguments are the host activity's extras. In onCreate, a BUNDLE_KEY_FRAGMENT
 * value equal to ChangePasswordFragment's simple name makes it replace itself in the frame
 * container with ChangePasswordFragment. That change is pushed on the back stack, so back returns
 * here. onStart sets the toolbar title each time the fragment becomes visible, and onResume stores
 * this screen's name under the "last screen" Crashlytics key.
 */
package tw.net.galtedor.v10.setting.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.utils.ActionBarUtil

class MySettingFragment : Fragment() {
    companion object {
        private val TAG = MySettingFragment::class.java.simpleName

        fun newInstance(bundle: Bundle?): MySettingFragment {
            return MySettingFragment().apply {
                // The bundle may be null. In that case arguments stay null and onCreate opens no
                // sub-page.
                arguments = bundle
            }
        }
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()

        // takeIf lets this run only on a fresh create. When savedInstanceState is non-null, the
        // restored back stack already holds the ChangePasswordFragment from the first run, so
        // pushing it again would add a second entry.
        arguments?.takeIf { savedInstanceState == null }?.getString(MySettingActivity.BUNDLE_KEY_FRAGMENT)?.let {
            when (it) {
                ChangePasswordFragment::class.java.simpleName -> {
                    activity?.supportFragmentManager
                        ?.beginTransaction()
                        ?.replace(R.id.frame, ChangePasswordFragment.newInstance())
                        ?.addToBackStack(TAG)
                        ?.commit()
                }
            }
        }
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        L.p()
        return inflater.inflate(R.layout.fragment_my_setting, container, false)
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onResume() {
        super.onResume()
        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onStart() {
        super.onStart()
        // Done in onStart rather than once, so that returning from a sub-page which set its own
        // title restores the settings title. The cast requires an AppCompatActivity host.
        ActionBarUtil.Builder(activity as AppCompatActivity)
            .setTitle(activity?.getString(R.string.my_setting))
            .build()
    }

//////////////////////////////////////////////////////////////////////////////

}
