/*
 * Collects a code typed by the user and passes it to the shared LoginViewModel's
 * doTwmUserAuthentication, then shows any message the view model posts to
 * twmAuthenticationErrorMsg. Click listeners are set in onViewCreated. The error observer, the
 * terms link visibility and the toolbar are set in the deprecated onActivityCreated, which runs
 * once the view exists, so the binding is usable there. The terms link opens a fixed web page in a
 * browser. The view model comes from the host activity, so its state is shared with any fragment
 * there that asks for LoginViewModel.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.databinding.FragmentTwmAuthenticationBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.login.presentation.LoginToolbarHelper
import tw.net.galtedor.v10.login.presentation.LoginViewModel
import tw.net.galtedor.v10.utils.IntentUtil

class TwmAuthenticationFragment : Fragment() {
    /**
     * Scoped to the host activity and created on first access; requireActivity throws if that
     * first access happens while detached.
     */
    private val viewModelLazy: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }
    val viewModel: LoginViewModel get() = viewModelLazy

    companion object {
        val TAG: String = TwmAuthenticationFragment::class.java.simpleName

        @JvmStatic
        private fun onSubmitClicked(fragment: TwmAuthenticationFragment, view: View?) {
            // The field is read at tap time and its raw text is passed on without any check here,
            // so an empty field sends an empty string.
            fragment.viewModel.doTwmUserAuthentication(fragment.binding.editText.text.toString())
        }

        @JvmStatic
        private fun onAgreeTermsClicked(fragment: TwmAuthenticationFragment, view: View?) {
            // Passes the host activity, not the fragment, to IntentUtil for the browser launch.
            IntentUtil.toWebBrowser(fragment.activity, "https://member.telco.example/MemberCenter/resources/jsp/service_Mobile.jsp")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.p()
        _binding = FragmentTwmAuthenticationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.p()
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener { view: View? -> onSubmitClicked(this, view) }
        binding.agreeTwmTermsView.setOnClickListener { view: View? -> onAgreeTermsClicked(this, view) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so it
        // never writes to a cleared binding; a null message leaves the previous text in place.
        viewModel.twmAuthenticationErrorMsg.observe(viewLifecycleOwner) { errorMsg ->
            errorMsg?.apply {
                binding.errorMsgView.text = this
            }
        }
        // The terms link is shown only when isPotential is true; otherwise it takes no layout
        // space.
        binding.agreeTwmTermsView.visibility = if (viewModel.isPotential) View.VISIBLE else View.GONE
        initToolbar()
    }

    fun initToolbar() {
        L.p()
        // The title is blanked, and navigation and menu setup are handed to LoginToolbarHelper,
        // with TAG identifying this screen.
        binding.toolbar.title = ""
        // When the fragment has no activity, this block is skipped and the toolbar gets neither
        // navigation nor menu items.
        activity?.apply {
            LoginToolbarHelper.initNavigation(binding.toolbar, supportFragmentManager, TAG)
            LoginToolbarHelper.initMenuItem(binding.toolbar, this, viewModel, TAG)
        }
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Cleared because the view may be destroyed while the fragment survives; binding access
        // after this throws until the next onCreateView.
        _binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        // Marks this fragment as the last screen in crash reports each time it resumes.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        // Logged on every resume, so coming back to this screen counts as another view.
        FATracker.setScreenView(context, "CM登入註冊_取得Telco密碼之網內核身頁", TAG)
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    private var _binding: FragmentTwmAuthenticationBinding? = null
    /**
     * Non-null access to _binding, valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

}
