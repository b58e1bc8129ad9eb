/*
 * Shows a one-page paid walkthrough taken from the first configured pay URL. It reuses
 * WalkThroughActivity's fragment result keys and its Handler timer scheme, with a 3-second delay.
 * An on_click result opens BillingActivity and finishes this activity. The skip image only
 * finishes it. When no URLs are configured, the activity finishes straight away.
 */
package tw.net.galtedor.walkthrough.presentation.activity

import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityWalkthroughPayBinding
import tw.net.galtedor.billing.presentation.activity.BillingActivity
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.walkthrough.presentation.adapter.WalkThroughPagerAdapter
import tw.net.galtedor.walkthrough.presentation.fragment.WalkThroughFragment

class WalkThroughPayActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWalkthroughPayBinding // binding

    private val fragments = ArrayList<WalkThroughFragment>() // Fragments
    private val handler = Handler() // 處理器 in UI線程
    private val autoAdvanceRunnable = Runnable { advancePage() } // 自動翻頁的 Runnable

    companion object {
        private val TAG = WalkThroughPayActivity::class.java.simpleName
    }

    /**
     * The next index is checked against the page count before moving. With the single page built
     * in onCreate, 1 < 1 fails, so the timer only keeps reposting.
     */
    private fun advancePage() {
        binding.pager.adapter?.let { adapter ->
            val nextItem = binding.pager.currentItem + 1
            if (nextItem < adapter.count) {
                binding.pager.currentItem = nextItem
            }

            resetAutoAdvance()
        }
    }

    /**
     * A touch down cancels the timer and a touch up restarts a full 3-second wait. super is always
     * called, so the views still receive the touch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> stopAutoAdvance()
            MotionEvent.ACTION_UP -> resetAutoAdvance()
        }
        return super.dispatchTouchEvent(event)
    }

    fun onClickEvent() {
        L.p()

        // finish runs after forwarding so Back from the billing screen does not return here.
        BillingActivity.forward(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalkthroughPayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        decorateDayNightSystemBar()

        // A null pay URL list is handled like an empty one.
        val urlList = SystemConfig.getInstance().walkThroughPayUrlList ?: emptyList()

        if (urlList.isNotEmpty()) {
            L.d(TAG, "WalkThroughPay Url Size = ${urlList.size}")
            // Only the first URL is used. Any further URLs are counted in the log above but get no
            // page.
            fragments.add(WalkThroughFragment.newInstance(0, urlList[0], R.drawable.walkthroughpay_01))

            val adapter = WalkThroughPagerAdapter(fragments, supportFragmentManager)
            binding.pager.adapter = adapter
            // The offscreen limit here is always 1, since exactly one fragment is added.
            binding.pager.offscreenPageLimit = fragments.size

            // 添加點擊事件
            binding.skipImage.setOnClickListener {
                L.d(TAG, "Skip WalkThroughPay")
                finish()
            }
        } else {
            L.w("There are no WalkThroughPay Pic")
            // The result listeners below are still registered even though the activity is already
            // finishing.
            finish()
        }

        // start_runnable starts the timer and on_click goes to billing, the same keys
        // WalkThroughActivity listens for.
        supportFragmentManager.setFragmentResultListener(WalkThroughActivity.REQUEST_KEY_START_RUNNABLE, this) { _, _ -> resetAutoAdvance() }
        supportFragmentManager.setFragmentResultListener(WalkThroughActivity.REQUEST_KEY_ONCLICK, this) { _, _ -> onClickEvent() }
    }

    override fun onPause() {
        super.onPause()
        L.p()

        // The timer is not restarted on resume until the next touch up or start_runnable result.
        stopAutoAdvance()
    }

    private fun resetAutoAdvance() {
        handler.removeCallbacks(autoAdvanceRunnable)
        // Removing before posting keeps a single pending runnable, so each call restarts the
        // 3-second wait rather than adding a second one.
        handler.postDelayed(autoAdvanceRunnable, 3000L)
    }

    private fun stopAutoAdvance() {
        handler.removeCallbacks(autoAdvanceRunnable)
    }
}
