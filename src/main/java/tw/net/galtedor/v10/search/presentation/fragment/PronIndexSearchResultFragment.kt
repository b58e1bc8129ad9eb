/*
 * Shows a tabbed pager of singer lists for one pronunciation index. Each tab hosts a
 * PronIndexSingerFragment built from a category id and the pron id this fragment was created with.
 * That id goes from newInstance through the arguments bundle and is read back in onAttach, before
 * onViewCreated builds the adapter that passes it on. When the host is MainActivity,
 * onActivityCreated also sets up the action bar with a back button and a title.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPronIndexSearchResultBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil

class PronIndexSearchResultFragment : Fragment() {
    companion object {
        private val TAG = PronIndexSearchResultFragment::class.java.simpleName

        /**
         * Stores the id under "pron_id", and onAttach reads the same key, so the two names must
         * change together.
         */
        fun newInstance(pron: Int): PronIndexSearchResultFragment {
            L.p()

            val bundle = Bundle()
            bundle.putInt("pron_id", pron)
            val fragment = PronIndexSearchResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: FragmentPronIndexSearchResultBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Stays 0 when no arguments were set, and that 0 is then passed on to every tab.
     */
    private var pronId: Int = 0

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        L.p()

        // Other hosts get no action bar, tab bar or drawer setup.
        if (activity is MainActivity) {
            (activity as MainActivity).run {
                moveUpCastController()
                showTabBar()
                lockNavigationDrawer()
                ActionBarUtil.Builder(this)
                    .showBackButton()
                    .setTitle(this@PronIndexSearchResultFragment.getString(R.string.browse_singer))
                    .build()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        L.p()

        arguments?.let {
            pronId = it.getInt("pron_id")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        L.p()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPronIndexSearchResultBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onResume() {
        super.onResume()

        L.p()

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onStart() {
        super.onStart()

        L.p()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        L.p()

        val fragmentManager = ViewPagerAdapter(childFragmentManager)
        binding.viewPager.run {
            adapter = fragmentManager
            // Setting the off-screen limit to the page count keeps the fragment of every tab alive
            // once it is created; with three titles the limit is 3.
            offscreenPageLimit = fragmentManager.count
        }
        // Tab labels come from getPageTitle, so tabs and pages stay in the same order.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    /**
     * Inner so that getItem can read the outer pronId; titles and categoryIds are paired by index,
     * so tab N shows category categoryIds[N].
     */
    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private var titles: Array<String>? = null
        private var categoryIds: IntArray? = null

        init {
            // Read once at construction; if no activity is attached, both arrays stay null and the
            // pager has zero pages.
            titles = activity?.resources?.getStringArray(
                R.array.pron_index_singer_category_name
            )
            categoryIds = activity?.resources?.getIntArray(
                R.array.pron_index_singer_category_id
            )
        }

        override fun getItem(position: Int): Fragment {
            return PronIndexSingerFragment.newInstance(
                categoryIds?.get(position) ?: 0,
                pronId
            )
        }

        override fun getCount(): Int {
            return titles?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles?.get(position) ?: ""
        }
    }
}
