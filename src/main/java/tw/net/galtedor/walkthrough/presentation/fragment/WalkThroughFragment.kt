/*
 * Shows one walkthrough page image and reports events to the host through fragment results.
 * newInstance packs the page index, image URL and fallback drawable into arguments, and onAttach
 * copies them into fields. onViewCreated then loads the image and wires the click. Only page 0
 * reports when its image load finishes, whether it succeeds or fails, and every page reports image
 * clicks.
 */
package tw.net.galtedor.walkthrough.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentWalkthroughBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.walkthrough.presentation.activity.WalkThroughActivity

class WalkThroughFragment : Fragment() {

    companion object {

        private val TAG: String = WalkThroughFragment::class.java.simpleName

        fun newInstance(pageIndex: Int, imageUrl: String, defaultImage: Int): WalkThroughFragment {

            L.p()

            return WalkThroughFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", pageIndex)
                    putString("url", imageUrl)
                    putInt("image", defaultImage)
                }
            }
        }

        /**
         * Sends an empty result bundle under the click request key through the parent fragment
         * manager.
         */
        private fun WalkThroughFragment.notifyClick(view: View) {

            setFragmentResult(WalkThroughActivity.REQUEST_KEY_ONCLICK, bundleOf())
        }
    }

    private var index = 0
    private var url: String? = null

    /**
     * Kept only when arguments are null; newInstance always overwrites it with its defaultImage.
     */
    @DrawableRes
    private var imageRes: Int = R.drawable.walkthrough_01

    private var binding: FragmentWalkthroughBinding? = null

    override fun onAttach(context: Context) {

        super.onAttach(context)

        // When arguments are null the fields keep their defaults: index 0, a null url and the
        // first walkthrough drawable.
        arguments?.apply {

            index = getInt("index")
            url = getString("url")
            imageRes = getInt("image")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentWalkthroughBinding.inflate(inflater, container, false)

        return getBinding().getRoot()
    }

    override fun onDestroyView() {

        super.onDestroyView()

        binding = null
    }

    override fun onResume() {

        super.onResume()

        // Since the pager resumes only the current page, this runs each time a page becomes
        // visible.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        getBinding().imageView.load(url, imageRes, onSuccess = { _, _ ->

            if (index == 0) {

                setFragmentResult(WalkThroughActivity.REQUEST_KEY_START_RUNNABLE, bundleOf())
            }

        }, onError = { _, _ ->

            if (index == 0) {

                setFragmentResult(WalkThroughActivity.REQUEST_KEY_START_RUNNABLE, bundleOf())
            }
        })

        getBinding().imageView.setOnClickListener { notifyClick(view) }
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window binding is null and
     * this throws.
     */
    private fun getBinding() = binding!!
}
