/*
 * Shows the notification categories as swipeable pages with a tab strip, setting up each page with
 * its category id and labelling each tab with that category's title. The category list is read
 * once from NotificationCenter and shared by the ViewPager2 adapter and the TabLayoutMediator, so
 * page count and tab titles come from one list. Tab selections are logged to analytics with the
 * tab's title. The view binding is valid only between onCreateView and onDestroyView.
 */
package tw.net.galtedor.notification.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentNotificationCenterBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.notification.domain.model.NotificationCategory
import tw.net.galtedor.notification.domain.model.NotificationCenter
import tw.net.galtedor.v10.utils.ActionBarUtil

class NotificationCenterFragment : Fragment() {

    companion object {
        val logTag: String = NotificationCenterFragment::class.java.simpleName

        // 通知中心 tab 的 title 名稱
        fun setTabTitle(list: ArrayList<NotificationCategory>, tab: TabLayout.Tab, i: Int) {
            // Indexes straight into the list, so i must be below list.size; the mediator only asks
            // for positions under the adapter's item count, which is that same size.
            tab.text = list[i].title
        }
    }

    // ViewBinding
    private var _binding: FragmentNotificationCenterBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so use it
     * only while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(logTag, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(logTag, "onCreateView")
        _binding = FragmentNotificationCenterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(logTag, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(logTag, "onDestroyView")
        super.onDestroyView()

        // ViewBinding
        _binding = null
    }

    override fun onPause() {
        L.i(logTag, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(logTag, "onResume")
    }

    override fun onStart() {
        super.onStart()
        L.i(logTag, "onStart")
    }

    override fun onStop() {
        L.i(logTag, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(logTag, "onViewCreated")

        // One reference serves both the adapter and the tab titles; if its contents changed
        // without the adapter being told, titles and pages could disagree.
        val list = NotificationCenter.categoryList
        L.d(logTag, "list.size = ${list.size}")

        val adapter: FragmentStateAdapter = object : FragmentStateAdapter(this) {

            override fun getItemCount(): Int = list.size

            override fun createFragment(position: Int): Fragment {
                // With an empty list getItemCount is 0, so this guard only keeps list[position]
                // from being reached; the fallback page gets an empty id.
                return if (list.isNotEmpty()) {
                    val category = list[position]
                    NotificationListFragment.newInstance(category.id)
                } else {
                    NotificationListFragment.newInstance("")
                }
            }
        }
        binding.viewPager.adapter = adapter

        // 綁定 viewPager 和綁定 tab
        val tabLayout = binding.tabLayout
        val viewPager = binding.viewPager
        val tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, i: Int ->
            setTabTitle(list, tab, i)
        }
        // The flags are autoRefresh = true, so tabs are rebuilt when the adapter reports data
        // changes, and smoothScroll = false, so tab taps jump straight to the page. attach() must
        // run after the adapter is set, or the mediator throws IllegalStateException.
        TabLayoutMediator(tabLayout, viewPager, true, false, tabConfigurationStrategy).attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val bundle = Bundle().apply {
                    // The title text is stringified through a safe call, so a null tab or null
                    // text is logged as the string "null".
                    putString("category_name", tab?.text.toString())
                }
                FATracker.logEvent(context, "點擊_通知中心_頁簽", bundle)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        // Requires an AppCompatActivity host; any other activity type throws ClassCastException
        // here.
        val activity = requireActivity() as AppCompatActivity
        ActionBarUtil.Builder(activity)
            .setTitle(getString(R.string.notification_center))
            .build()
    }
}
