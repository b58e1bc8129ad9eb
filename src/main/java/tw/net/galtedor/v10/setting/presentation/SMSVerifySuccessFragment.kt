/*
 * Shows the confirmation after a successful SMS verification. It sets the action bar title,
 * records itself as the last screen in Crashlytics, and finishes the host activity when the
 * confirm button is pressed. The view binding is valid only between onCreateView and
 * onDestroyView.
 */
package tw.net.galtedor.v10.setting.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSmsVerifySuccessBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.utils.ActionBarUtil

class SMSVerifySuccessFragment : Fragment() {

	/**
	 * Cleared in onDestroyView, so the fragment does not keep a destroyed view.
	 */
	private var binding: FragmentSmsVerifySuccessBinding? = null
	private val _binding
		get() = binding!!

	//region lifecycle
	companion object {
		val TAG = SMSVerifySuccessFragment::class.java.simpleName

		fun newInstance() = SMSVerifySuccessFragment()
	}

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		binding = FragmentSmsVerifySuccessBinding.inflate(inflater, container, false)
		return _binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	@Suppress("DEPRECATION")
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		L.p()

		ActionBarUtil.Builder(activity as AppCompatActivity)
				.setTitle(getString(R.string.sms_verify_success_title))
				.build()
	}

	override fun onResume() {
		super.onResume()
		L.p()
		FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		L.p()

		_binding.buttonConfirm.setOnClickListener { onConfirmClicked(it) }
	}
	//endregion

	private fun onConfirmClicked(view: View) {
		// Finishes the whole host activity rather than popping back to an earlier fragment.
		activity?.finish()
	}

}
