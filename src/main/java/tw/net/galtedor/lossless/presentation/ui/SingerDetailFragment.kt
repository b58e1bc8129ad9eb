/*
 * Hosts a two-tab singer screen backed by a view pager. newSingerDetailInstance packs a fixed zone
 * tag, the frame tag and the title into the arguments, and onCreate reads them back into fields.
 * onViewCreated then uses title for the action bar and frameTag to build the pager adapter, so
 * arguments must be read before the view exists. The binding lives only between onCreateView and
 * onDestroyView. The other lifecycle overrides only log and call super.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.databinding.FragmentSingerDetailBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil

@StabilityInferred(parameters = 0)
class SingerDetailFragment : Fragment() {

    /**
     * Non-null only while the view exists; it is reset in onDestroyView so the fragment keeps no
     * reference to a destroyed view hierarchy.
     */
    private var binding: FragmentSingerDetailBinding? = null


    private var zoneTag: String = ""
    private var frameTag: String = ""
    private var title: String = ""

    private lateinit var pagerAdapter: SingerDetailPagerAdapter

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val requireBinding: FragmentSingerDetailBinding
        get() = binding!!


    companion object {
        private val TAG = SingerDetailFragment::class.java.simpleName


        fun newSingerDetailInstance(frameTag: String,title: String): SingerDetailFragment {
            val fragment = SingerDetailFragment()
            val args = Bundle()
            args.putString("zone_tag", "lossless-music")
            args.putString("frame_tag", frameTag)
            args.putString("title", title)
            fragment.arguments = args

            return fragment
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        // Missing keys fall back to empty strings, and without arguments the initial empty values
        // stay, so the fields are never null.
        if (arguments != null) {
            zoneTag = arguments!!.getString("zone_tag", "")
            frameTag = arguments!!.getString("frame_tag", "")
            title = arguments!!.getString("title", "")

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")
        binding = FragmentSingerDetailBinding.inflate(inflater, container, false)
        return requireBinding.root
    }


    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        binding = null

    }


    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }


    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }


    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        // If the fragment is not attached, it returns early and the pager is never set up.
        val activity = activity ?: return
        // Drawer locking, tab bar and cast controller changes apply only when the host is
        // MainActivity. The action bar setup below runs for any host.
        if (activity is MainActivity) {
            activity.lockNavigationDrawer()
            activity.showTabBar()
            activity.moveUpCastController()
        }
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        ActionBarUtil.Builder(activity as AppCompatActivity)
            .showBackButton()
            .setTitle(title)
            .build()

        // childFragmentManager makes the page fragments children of this fragment, so they follow
        // its lifecycle. A new adapter is built each time the view is created.
        pagerAdapter = SingerDetailPagerAdapter(frameTag, childFragmentManager, activity)
        requireBinding.singerViewpager.adapter = pagerAdapter
        // Keeps two pages on each side of the current one; with only two pages, both stay alive
        // while switching tabs.
        requireBinding.singerViewpager.offscreenPageLimit = 2
        // Must follow setting the adapter, because the tabs are built from the adapter's
        // getPageTitle.
        requireBinding.singerTabLayout.setupWithViewPager(requireBinding.singerViewpager)

    }


}
