/*
 * A countdown timer screen: two wheels pick hours 0–23 and minutes 0–59, three preset cards move
 * the wheels to 20, 40 or 60 minutes, and the start button either starts TimerHelper with the
 * chosen seconds or cancels it. The state is the companion's remainingTime, where 0 means idle,
 * and refreshViews derives every visibility, the digits, the colon blink and the button label from
 * it. Progress arrives as sticky EventBus TimerEvents, received only between onResume and onPause.
 * Card transitions and wheel scrolling both gate whether the start button is enabled.
 */
package tw.net.galtedor.timer.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentTimerSettingBinding
import com.garlavio.preferences.GarlavioPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zyyoona7.wheel.WheelView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.timer.presentation.helper.TimerHelper
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DensityUtil

class TimerSettingFragment : Fragment(), Transition.TransitionListener, WheelView.OnWheelChangedListener {
    /**
     * Set in onCreateView, and every use dereferences it with !!, so these methods must only run
     * once the view exists.
     */
    private var binding: FragmentTimerSettingBinding? = null
    private val startButtonListener = View.OnClickListener { this.onStartButtonClick(it) }

    private fun onStartButtonClick(view: View) {
        L.p()

        // With remainingTime at 0 the click starts the timer; any other value means a countdown is
        // running, so the click cancels it.
        if (remainingTime == 0) {
            val hour = binding!!.wheelViewHour.selectedItemData as Int
            val minute = binding!!.wheelViewMinute.selectedItemData as Int
            // Converts the wheels to seconds. For example, 1 h 30 min gives 3600 + 1800 = 5400.
            remainingTime = (hour * 60 * 60) + (minute * 60)
            // Persisted so that initWheels can reselect the same hour and minute the next time the
            // screen opens.
            GarlavioPreferences.getInstance().timingStopSeconds = remainingTime
            TimerHelper.start(requireContext(), remainingTime)
            showCardsTransition()
        } else {
            TimerHelper.cancel(requireContext())
            hideCardsTransition()
        }

        // beginDelayedTransition captures the current layout and animates the changes made
        // afterwards. The visibility changes in refreshViews must therefore follow the transition
        // call, not precede it.
        refreshViews()
    }

    private fun selectTwentyMinutes(view: View) {
        // Each wheel's data starts at 0 and steps by 1, so a position equals its value: position
        // 20 means 20 minutes.
        binding!!.wheelViewHour.setSelectedItemPosition(0, true)
        binding!!.wheelViewMinute.setSelectedItemPosition(20, true)
    }

    private fun selectFortyMinutes(view: View) {
        binding!!.wheelViewHour.setSelectedItemPosition(0, true)
        binding!!.wheelViewMinute.setSelectedItemPosition(40, true)
    }

    private fun selectSixtyMinutes(view: View) {
        // Sixty minutes is expressed as hour 1, minute 0, because the minute wheel stops at 59.
        binding!!.wheelViewHour.setSelectedItemPosition(1, true)
        binding!!.wheelViewMinute.setSelectedItemPosition(0, true)
    }

    private fun hideCardsTransition() {
        val transition = TransitionSet()

        // Used when returning to idle, as the cards become visible. They fade in staggered: 20 at
        // once, 40 after 200 ms, 60 after 600 ms. The untargeted Fade and ChangeBounds, 400 ms
        // each, cover the other views and layout shifts.
        transition.addListener(this)
            .addTransition(Fade().addTarget(binding!!.card20Minute))
            .addTransition(Fade().setStartDelay(200).addTarget(binding!!.card40Minute))
            .addTransition(Fade().setStartDelay(600).addTarget(binding!!.card60Minute))
            .addTransition(Fade().setDuration(400))
            .addTransition(ChangeBounds().setDuration(400))

        // This fragment listens to the transition so the start button stays disabled while it
        // runs.
        TransitionManager.beginDelayedTransition(binding!!.timerLayout, transition)
    }

    private fun showCardsTransition() {
        val transition = TransitionSet()

        // The reverse order, for when the cards disappear as a countdown starts: 60 fades first,
        // 40 after 200 ms, 20 after 400 ms.
        transition.addListener(this)
            .addTransition(Fade().setStartDelay(400).addTarget(binding!!.card20Minute))
            .addTransition(Fade().setStartDelay(200).addTarget(binding!!.card40Minute))
            .addTransition(Fade().addTarget(binding!!.card60Minute))
            .addTransition(Fade().setStartDelay(200).setDuration(400))
            .addTransition(ChangeBounds().setStartDelay(200).setDuration(400))

        TransitionManager.beginDelayedTransition(binding!!.timerLayout, transition)
    }

    private fun createBlinkAnimation(): Animation {
        // Fades from 1 to 0 over 500 ms and back again, repeating until refreshViews calls
        // clearAnimation, so one blink takes 1 s.
        val anim = AlphaAnimation(1.0f, 0.0f)

        anim.duration = 500

        anim.repeatCount = Animation.INFINITE
        anim.repeatMode = Animation.REVERSE

        return anim
    }

    private fun initWheels() {
        L.p()

        // The 24 values 0..23 sit at positions equal to their values, which the preset cards and
        // the restore below rely on.
        generateSequence(0) { it + 1 }
            .take(24)
            .toList()
            .apply {
                binding!!.wheelViewHour.data = this
            }

        generateSequence(0) { it + 1 }
            .take(60)
            .toList()
            .apply {
                binding!!.wheelViewMinute.data = this
            }

        binding!!.wheelViewHour.setOnWheelChangedListener(this)
        binding!!.wheelViewMinute.setOnWheelChangedListener(this)

        val seconds = GarlavioPreferences.getInstance().timingStopSeconds

        // Restores the last persisted duration. For example, 5400 s gives 90 min, which is hour 1
        // and minute 30.
        binding!!.wheelViewHour.setSelectedItemPosition((seconds / 60) / 60)
        binding!!.wheelViewMinute.setSelectedItemPosition((seconds / 60) % 60)
    }

    private fun refreshViews() {
        L.d(TAG, "remainingTime = $remainingTime")

        // Idle shows the cards and wheels; running hides them and shows the digits and labels
        // instead.
        binding!!.card20Minute.visibility = if (remainingTime == 0) View.VISIBLE else View.GONE
        binding!!.card40Minute.visibility = if (remainingTime == 0) View.VISIBLE else View.GONE
        binding!!.card60Minute.visibility = if (remainingTime == 0) View.VISIBLE else View.GONE

        binding!!.wheelViewHour.visibility = if (remainingTime == 0) View.VISIBLE else View.GONE
        binding!!.wheelViewMinute.visibility = if (remainingTime == 0) View.VISIBLE else View.GONE
        binding!!.textViewHour.visibility = if (remainingTime == 0) View.GONE else View.VISIBLE
        binding!!.textViewMinute.visibility = if (remainingTime == 0) View.GONE else View.VISIBLE

        binding!!.timerStartLabel1.visibility = if (remainingTime == 0) View.GONE else View.VISIBLE
        binding!!.timerStartLabel2.visibility = if (remainingTime == 0) View.GONE else View.VISIBLE

        val params = binding!!.cardCustomsTime.layoutParams as LinearLayout.LayoutParams
        // The margin is 16 dp when idle and 32 dp while running, converted to pixels.
        params.topMargin = DensityUtil.dip2px(context, if (remainingTime == 0) 16f else 32f)
        binding!!.cardCustomsTime.layoutParams = params

        if (remainingTime == 0) {
            binding!!.imageViewColon.clearAnimation()
        } else {
            // Integer division drops the seconds: 5400 shows 1 and 30, and 59 shows 0 and 0.
            binding!!.textViewHour.text = (remainingTime / 60 / 60).toString()
            binding!!.textViewMinute.text = (remainingTime / 60 % 60).toString()
            binding!!.imageViewColon.startAnimation(createBlinkAnimation())
        }

        binding!!.buttonStart.text = getString(if (remainingTime == 0) R.string.start else R.string.cancel)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        L.p()

        // Sets the action bar title through the hosting activity, which must be an
        // AppCompatActivity or the cast throws.
        ActionBarUtil.Builder(activity as AppCompatActivity)
            .setTitle("倒數計時")
            .build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTimerSettingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()

        L.p()

        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        L.p()

        // Crashlytics reports will carry this screen's name as the last screen.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)

        // Because the subscription is sticky, registering delivers the latest sticky TimerEvent
        // posted while the screen was paused. This lets the display catch up on resume.
        EventBus.getDefault().register(this)

        FATracker.setScreenView(context, "定時關閉", TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onTimerEvent(event: Event.TimerEvent) {
        L.d(TAG, "event action = " + event.action)

        // Removing the event stops it from being delivered again at the next register in onResume.
        EventBus.getDefault().removeStickyEvent(event)

        when (event.action) {
            TimerHelper.ACTION_TIMER_REFRESH -> {
                // Captured before remainingTime is overwritten, since the layout switch depends on
                // the old value.
                val wasIdle = remainingTime == 0
                remainingTime = event.remainingTime

                // A refresh updates the digits, and switches the whole layout when it was still in
                // the idle state.
                binding!!.textViewHour.text = (remainingTime / 60 / 60).toString()
                binding!!.textViewMinute.text = (remainingTime / 60 % 60).toString()
                if (wasIdle) refreshViews()
            }
            TimerHelper.ACTION_TIMER_STOP -> {
                // Returning to 0 puts the screen back into the idle layout through refreshViews.
                remainingTime = 0

                hideCardsTransition()
                refreshViews()
            }
        }
    }

    override fun onTransitionStart(transition: Transition) {
        L.p()

        // Transition callbacks can arrive after the fragment is detached, so the button is touched
        // only while it is added.
        if (isAdded) {
            binding!!.buttonStart.isEnabled = false
        }
    }

    override fun onTransitionEnd(transition: Transition) {
        L.p()

        if (isAdded) {
            binding!!.buttonStart.isEnabled = true
        }
    }

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Presets only move the wheels; starting still requires the start button.
        binding!!.card20Minute.setOnClickListener(this::selectTwentyMinutes)
        binding!!.card40Minute.setOnClickListener(this::selectFortyMinutes)
        binding!!.card60Minute.setOnClickListener(this::selectSixtyMinutes)

        binding!!.buttonStart.setOnClickListener(startButtonListener)

        initWheels()
        // initWheels runs first so the wheels already hold data when refreshViews sets their
        // visibility.
        refreshViews()
    }

    override fun onWheelScroll(scrollOffsetY: Int) {
    }

    override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
    }

    override fun onWheelSelected(position: Int) {
        L.p()

        if (isAdded) {
            // The button is enabled only when the selection is not 0 h 0 min, so a zero-length
            // countdown cannot start. The untyped selectedItemData is compared to 0 by equality.
            binding!!.buttonStart.isEnabled = binding!!.wheelViewHour.selectedItemData != 0 || binding!!.wheelViewMinute.selectedItemData != 0
        }
    }

    override fun onWheelScrollStateChanged(state: Int) {
        L.d(TAG, "state = $state")

        // 0: idle, 1 and 2: the wheel is moving
        when (state) {
            0 -> if (isAdded) {
                // Once the wheel settles, the same nonzero rule as in onWheelSelected applies.
                // While it moves, the button is disabled so a tap cannot read a value mid-scroll.
                binding!!.buttonStart.isEnabled = binding!!.wheelViewHour.selectedItemData != 0 || binding!!.wheelViewMinute.selectedItemData != 0
            }
            1, 2 -> if (isAdded) {
                binding!!.buttonStart.isEnabled = false
            }
        }
    }

    companion object {
        @JvmField
        val TAG = TimerSettingFragment::class.java.simpleName

        /**
         * Seconds left in the countdown, with 0 meaning idle. It lives in the companion, so it is
         * shared by every instance and outlives fragment recreation within the process.
         */
        var remainingTime = 0

        fun newInstance(): TimerSettingFragment {
            return TimerSettingFragment()
        }
    }
}
