/*
 * Plays a logo animation while the view model runs the launch checks, then routes the user once
 * both are finished. The animator's end and every LiveData the view model publishes are written
 * back into the view model, whose uiState flow is collected here. Forwarding happens on any state
 * in which both isAnimationDone and hasInitInfo are true. onPause and onResume keep the animator
 * and the view model's pause flag in step, so an animation paused with the screen resumes with it.
 */
package com.garlavio.ezpeerplus

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.garlavio.ezpeerplus.v4.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.launch.presentation.ActSwitchActivity
import tw.net.galtedor.launch.presentation.LaunchBaseActivity
import tw.net.galtedor.launch.presentation.LaunchForwardPage
import tw.net.galtedor.v10.login.LoginHelp

/**
 * 啟動頁: shows the splash animation while the launch checks run, and acts on their result once
 * both are done.
 */
class LandingPageActivity : LaunchBaseActivity() {

    companion object {
        private val tag: String = LandingPageActivity::class.java.simpleName
        private const val ANIMATION_DURATION = 1200L
    }

    private val landingViewModel: LandingPageViewModel by viewModels { LandingPageViewModel.Factory }
    private lateinit var animator: ObjectAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(tag, "onCreate")
        super.onCreate(savedInstanceState)
        // The alert handlers of LaunchBaseActivity continue the launch through this view model.
        viewModel = landingViewModel
        setContentView(R.layout.activity_landing_page)

        val logo = findViewById<View>(R.id.image_logo)
        // One animator drives three properties together, alpha from 0 to 1 and both scales from
        // 0.8 to 1, so the logo fades in while growing from 80% to full size.
        animator = ObjectAnimator.ofPropertyValuesHolder(
            logo,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1f)
        ).setDuration(ANIMATION_DURATION)
        // The end of the animation is one of the two conditions for forwarding; the framework also
        // calls onAnimationEnd when an animator is cancelled.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                landingViewModel.setIsAnimationDone(true)
            }
        })

        // Each published value is handed back to the view model's matching setter with true; these
        // observers route nothing themselves.
        landingViewModel.actSwitch.observe(this) { landingViewModel.setActSwitch(it, true) }
        landingViewModel.alertType.observe(this) { landingViewModel.setAlertType(it, true) }
        landingViewModel.forwardPage.observe(this) { landingViewModel.setForwardPage(it, true) }
        landingViewModel.switchToOfflineMessage.observe(this) {
            landingViewModel.setOfflineSwitchedMessage(it, hasInitInfo = true, isOfflineMode = true)
        }
        lifecycleScope.launch {
            landingViewModel.uiState.collect { state ->
                if (state.isAnimationDone && state.hasInitInfo) {
                    forwardByState(state)
                }
            }
        }

        // A recreated activity keeps its view model, so the checks run only once.
        if (savedInstanceState == null) {
            animator.start()
            val networkAvailable = NetworkUtil.isNetworkAvailable(applicationContext)
            landingViewModel.doLaunchProcess(networkAvailable, true)
        } else {
            // No animation runs after recreation, so onAnimationEnd never fires; setting the flag
            // here lets forwarding still happen.
            landingViewModel.setIsAnimationDone(true)
        }
    }

    /**
     * The offline switch and the promotion end the launch here; a destination comes only after any
     * alert was answered, so it wins over the alert.
     */
    private fun forwardByState(state: LandingAnimationState) {
        L.d(tag, "state = $state")
        val actSwitch = state.actSwitch
        val forwardPage = state.forwardPage
        // Branches are tried in order and only the first match runs: a state with isOfflineMode
        // true and an actSwitch set goes offline and never opens the act switch.
        when {
            state.isOfflineMode -> LoginHelp.getInstance().switchOfflineMode(this, true, state.offlineSwitchedMessage)
            actSwitch != null -> {
                ActSwitchActivity.forward(this, actSwitch)
                finish()
            }
            forwardPage == LaunchForwardPage.WALK_THROUGH -> forwardToWalkThrough()
            forwardPage == LaunchForwardPage.LOGIN -> doLogin(true)
            else -> showMessageByAlertType(state.alertType)
        }
    }

    override fun onPause() {
        super.onPause()
        if (animator.isRunning) {
            // Only a running animator is paused, and the view model records that so onResume knows
            // to resume it.
            animator.pause()
            landingViewModel.setIsAnimationPause(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (landingViewModel.isAnimationPause()) {
            landingViewModel.setIsAnimationPause(false)
            animator.resume()
        }
        // Each resume records this screen's tag under the Crashlytics key "last screen".
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", tag)
    }
}
