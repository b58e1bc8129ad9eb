/*
 * Runs a paged walkthrough built from the configured walkthrough URLs. It turns pages on an
 * 8-second timer and starts auto login once the user goes past the last page. The timer is one
 * runnable posted on a Handler: advancePage moves at most one page and reposts it, a touch down
 * cancels it, a touch up reposts it, and onPause cancels it. onCreate never starts the timer. It
 * starts only when a fragment sends the start_runnable result or a finger is lifted. Fragments
 * send on_click to ask for the next page or, on the last page, for login.
 */
package tw.net.galtedor.walkthrough.presentation.activity

import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityWalkthroughBinding
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.walkthrough.presentation.adapter.WalkThroughPagerAdapter
import tw.net.galtedor.walkthrough.presentation.fragment.WalkThroughFragment

class WalkThroughActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWalkthroughBinding

    private val fragments = ArrayList<WalkThroughFragment>()

    /**
     * The no-argument Handler uses the Looper of the thread that creates the activity, which is
     * the main thread, so page changes run there.
     */
    private val handler = Handler()
    private val autoAdvanceRunnable = Runnable { advancePage() }

    companion object {
        private val TAG = WalkThroughActivity::class.java.simpleName

        /**
         * WalkThroughPayActivity also listens for these two result keys, so the same fragment
         * class can signal either activity.
         */
        const val REQUEST_KEY_START_RUNNABLE = "start_runnable"
        const val REQUEST_KEY_ONCLICK = "on_click"
    }

    // 自動翻到下一頁，並重新排程下一次翻頁
    private fun advancePage() {
        val pagerAdapter = binding.pager.adapter

        pagerAdapter?.let { adapter ->
            val totalPages = adapter.count

            var currentItem = binding.pager.currentItem
            // On the last page, the index stays put but the timer is still reposted. For example,
            // with 3 pages at index 2, the test 2 < 2 fails and nothing moves.
            if (currentItem < totalPages - 1) {
                currentItem += 1
                binding.pager.currentItem = currentItem
            }
            // Reposting inside the runnable is what keeps the timer repeating.
            resetAutoAdvance()
        }
    }

    /**
     * The activity sees every touch before its children. Holding a finger down pauses paging, and
     * lifting it restarts a full 8-second wait. super is always called, so the pager still gets
     * the touch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> stopAutoAdvance()
            MotionEvent.ACTION_UP -> resetAutoAdvance()
        }
        return super.dispatchTouchEvent(event)
    }

    private fun startAutoLogin() {
        val loginHelp = LoginHelp.getInstance()
        loginHelp.setOnCompleteListener(null)
        loginHelp.autoLogin(this)
    }

    private fun resetAutoAdvance() {
        // Removing the runnable before posting keeps at most one pending post, so repeated resets
        // never stack.
        handler.removeCallbacks(autoAdvanceRunnable)
        handler.postDelayed(autoAdvanceRunnable, 8000L)
    }

    fun onClickEvent() {
        L.p()

        val pagerAdapter = binding.pager.adapter

        pagerAdapter?.let { adapter ->
            val totalPages = adapter.count

            val currentItem = binding.pager.currentItem
            // With 5 pages, a tap at index 2 moves to index 3, while a tap at index 4 starts auto
            // login instead.
            if (currentItem < totalPages - 1) {
                val nextIndex = currentItem + 1
                binding.pager.currentItem = nextIndex
            } else {
                startAutoLogin()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWalkthroughBinding.inflate(layoutInflater)
        setContentView(binding.root)

        decorateDayNightSystemBar()

        // A null URL list is treated as empty, which sends the user straight to auto login.
        val urlList = SystemConfig.getInstance().walkThroughUrlList ?: emptyList()

        if (urlList.isNotEmpty()) {
            L.d(TAG, "WalkThrough Url Size = ${urlList.size}")
            // Index 0 and any index of 5 or more get walkthrough_01. Indexes 1 to 4 get pictures
            // 02 to 05.
            urlList.forEachIndexed { index, url ->
                val drawableRes = when(index) {
                    1 -> R.drawable.walkthrough_02
                    2 -> R.drawable.walkthrough_03
                    3 -> R.drawable.walkthrough_04
                    4 -> R.drawable.walkthrough_05
                    else -> R.drawable.walkthrough_01
                }
                fragments.add(WalkThroughFragment.newInstance(index, url, drawableRes))
            }

            val adapter = WalkThroughPagerAdapter(fragments, supportFragmentManager)
            binding.pager.adapter = adapter
            // Setting the offscreen limit to the page count keeps every page's fragment alive, not
            // just the neighbours.
            binding.pager.offscreenPageLimit = fragments.size
            binding.dotsIndicator.setViewPager(binding.pager)
        } else {
            L.w("There are no WalkThrough Pic")
            // This activity is not finished here, and auto login starts before any result listener
            // is registered.
            startAutoLogin()
        }

        supportFragmentManager.setFragmentResultListener(REQUEST_KEY_START_RUNNABLE, this) { _, _ -> resetAutoAdvance() }
        supportFragmentManager.setFragmentResultListener(REQUEST_KEY_ONCLICK, this) { _, _ -> onClickEvent() }
    }

    override fun onPause() {
        super.onPause()
        L.p()
        // The timer is not restarted on resume. It waits for the next touch up or start_runnable
        // result.
        stopAutoAdvance()
    }

    private fun stopAutoAdvance() {
        handler.removeCallbacks(autoAdvanceRunnable)
    }
}
