/*
 * Shows one coach-mark image and passes taps on it to an optional PageCallBack. newInstance puts
 * the drawable id into the arguments bundle and hands the callback straight to the instance.
 * onAttach reads the id back, onCreateView inflates the view binding, and onViewCreated applies
 * the image and the click listener. The binding is cleared in onDestroyView, so view access
 * belongs between those two calls.
 */
package tw.net.galtedor.v10.coachmark.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentCoachMarkBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L

class CoachMarkFragment : Fragment() {

    private var _binding: FragmentCoachMarkBinding? = null

    // Only valid between onCreateView and onDestroyView
    private val binding get() = _binding!!

    /**
     * This default is overwritten in onAttach before any view exists, and becomes null when no
     * arguments bundle was set, in which case no image is applied.
     */
    private var imageResId: Int? = R.drawable.coach_mark02
    private var callback: PageCallBack? = null

    companion object {
        private val TAG: String = CoachMarkFragment::class.java.simpleName

        fun newInstance(coachMarkImage: Int, callback: PageCallBack?): CoachMarkFragment {
            val fragment = CoachMarkFragment()
            fragment.arguments = Bundle().also {
                it.putInt("image", coachMarkImage)
            }
            // The callback is kept in a field rather than in the bundle, so an instance the system
            // recreates from its arguments has no callback and taps do nothing.
            callback?.let {
                fragment.setCallback(it)
            }
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        imageResId = this.arguments?.getInt("image")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")

        _binding = FragmentCoachMarkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        L.p()
        super.onDestroyView()

        _binding = null
    }

    override fun onResume() {
        super.onResume()
        L.p()
        // Each resume writes this class name to the Crashlytics "last screen" key, so a later
        // crash report carries it.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        imageResId?.let {
            binding.coachMarkPicture.setImageResource(it)
        }

        binding.coachMarkPicture.setOnClickListener {
            callback?.onClickEvent()
        }

    }

    fun setCallback(callback: PageCallBack) {
        this.callback = callback
    }

    interface PageCallBack {
        fun onClickEvent()
    }
}
