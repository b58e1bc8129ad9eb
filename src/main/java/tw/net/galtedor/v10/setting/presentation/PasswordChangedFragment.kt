/*
 * Confirms a finished password change. It shows a layout with a confirm button, sets the toolbar
 * title, reports the screen to Crashlytics and FATracker on resume, and closes the host activity
 * when the button is pressed. The view binding exists only between onCreateView and onDestroyView,
 * so the click listener is attached in onViewCreated, while the binding is still set.
 * ModifySuccessActivity places this fragment when its source is ChangePasswordFragment.
 */
package tw.net.galtedor.v10.setting.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPasswordChangedBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.utils.ActionBarUtil

class PasswordChangedFragment : Fragment() {

    companion object {
        private val TAG = PasswordChangedFragment::class.java.simpleName

        fun newInstance(): PasswordChangedFragment {
            return PasswordChangedFragment()
        }
    }

    /**
     * Non-null only while the fragment's view exists. It is cleared in onDestroyView so the
     * fragment does not keep a destroyed view tree referenced after its view is gone.
     */
    private var binding: FragmentPasswordChangedBinding? = null

///////////////////////////////////////////////////////////////////////////////

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()
        // Requires the host to be an AppCompatActivity; with any other host the cast throws.
        ActionBarUtil.Builder(activity as AppCompatActivity)
            .setTitle(getString(R.string.password_changed_title))
            .build()
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPasswordChangedBinding.inflate(inflater, container, false)
        return binding!!.root
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

///////////////////////////////////////////////////////////////////////////////

    override fun onResume() {
        super.onResume()
        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        // The page name comes from a string resource, and TAG is passed alongside it as the screen
        // class.
        FATracker.setScreenView(activity, getString(R.string.ga_page_view_password_changed), TAG)
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        // Safe to dereference here because onCreateView has already assigned the binding before
        // this callback runs.
        binding!!.buttonConfirm.setOnClickListener { onConfirmClicked(it) }
    }

//////////////////////////////////////////////////////////////////////////////

    private fun onConfirmClicked(view: View) {
        // Finishes the whole host activity instead of popping a fragment, so confirming leaves the
        // success screen entirely. If the fragment is detached, activity is null and nothing
        // happens.
        activity?.finish()
    }
}
