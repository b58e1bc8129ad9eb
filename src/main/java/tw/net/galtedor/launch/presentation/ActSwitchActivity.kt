/*
 * Shows a full-screen launch ad described by an ActSwitch passed in the intent, and lets the user
 * close it or open its linked video or web ad. The close action "0" shows an exit dialog. Any
 * other close action, or tapping play with no ActSwitch, resumes the launch flow through the view
 * model from LaunchBaseActivity. That view model answers on three LiveData streams (alert type,
 * forward page and offline message), and each observer hides the progress bar before acting. The
 * lifecycle overrides only log, except that onResume also tags Crashlytics.
 */
package tw.net.galtedor.launch.presentation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityActswitchBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.launch.domain.TYPE_VIDEO
import tw.net.galtedor.launch.domain.TYPE_WEB
import tw.net.galtedor.launch.domain.model.ActSwitch
import tw.net.galtedor.v10.login.LoginHelp

/**
 * 全螢幕廣告
 */
class ActSwitchActivity : LaunchBaseActivity() {

    companion object {

        private val tag: String = ActSwitchActivity::class.java.simpleName

        @JvmStatic
        fun forward(
            activity: AppCompatActivity,
            actSwitch: ActSwitch
        ) {
            val intent = Intent(activity, ActSwitchActivity::class.java)
            // The key "BUNDLE_ACT_SWITCH" must match the one onCreate reads; if they differ,
            // actSwitch arrives as null and every field falls back to its default.
            intent.putExtra("BUNDLE_ACT_SWITCH", actSwitch)
            activity.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityActswitchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(tag, "onCreate")
        super.onCreate(savedInstanceState)

        binding = ActivityActswitchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 所有 intent data 都一定要為 non-null
        val actSwitch: ActSwitch? = intent?.getParcelableExtra("BUNDLE_ACT_SWITCH")

        binding.imageView.load(actSwitch?.actImg, R.drawable.bg_fullad_default)

        // 是否有網路
        val networkAvailable: Boolean = NetworkUtil.isNetworkAvailable(applicationContext)
        // A missing ActSwitch gives closeAction "0" and the service-unavailable message, so
        // closing then shows the exit dialog. Network availability is read once above and reused
        // by both buttons.
        val closeAction: String = actSwitch?.closeAction ?: "0"
        val closeAlert: String = actSwitch?.closeAlert ?: getString(R.string.online_service_unavailable_alert_msg)
        L.d(tag, "closeAction = $closeAction, closeAlert = $closeAlert")

        // 關閉廣告："0" 顯示離開提示，其他則繼續啟動流程
        binding.closeButton.setOnClickListener {
            L.i(tag, "click close button")
            when (closeAction) {
                "0" -> showExitAppDialog(closeAlert)

                else -> {
                    // The progress bar stays visible until one of the three observers below fires
                    // and hides it.
                    binding.progressBar.visibility = View.VISIBLE
                    // The close path passes false as the second argument, while the play path with
                    // no ActSwitch passes true.
                    viewModel.doLaunchProcess(networkAvailable, false)
                }
            }
        }

        // 點開廣告連結
        binding.playButton.setOnClickListener {
            L.i(tag, "click play button")
            if (actSwitch != null) {
                val actType: String? = actSwitch.actType
                val actLink: String? = actSwitch.actLink
                L.d(tag, "actType = $actType, actLink = $actLink")
                // Both type and link must be present to forward; if either is null, the exit
                // dialog is shown with no custom message.
                if (actType != null && actLink != null) {
                    when (actType) {
                        // 影音廣告
                        TYPE_VIDEO -> {
                            ActVideoActivity.forward(this, closeAction, closeAlert, actLink)
                        }

                        // HTML 廣告
                        TYPE_WEB -> {
                            ActWebActivity.forward(this, closeAction, closeAlert, actLink)
                        }

                        // 其他廣告型態非法
                        else -> {
                            // For an unknown type, only this toast is shown, and finish() below
                            // still runs, so the activity closes without forwarding anywhere.
                            val msg: String = getString(R.string.unknown_error_close_alert_msg)
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                            L.w("something wrong unknown type")
                        }
                    }

                    // 結束當前頁面
                    finish()
                } else {
                    L.w("type or link should not be null")
                    showExitAppDialog()
                }
            } else {
                // With no ActSwitch at all, tapping play resumes the launch flow instead of
                // showing an error.
                L.w("ActSwitch should not be null")
                binding.progressBar.visibility = View.VISIBLE
                viewModel.doLaunchProcess(networkAvailable, true)
            }
        }

        // 處理警示類型
        viewModel.alertType.observe(this, Observer { type: LaunchAlertType? ->
            L.i(tag, "alert type = $type")
            binding.progressBar.visibility = View.GONE

            showMessageByAlertType(type)
        })

        // 處理調度轉發
        viewModel.forwardPage.observe(this, Observer { page: LaunchForwardPage? ->
            L.d(tag, "forward page = $page")
            // Only WALK_THROUGH and LOGIN lead anywhere; a null or other page hides the spinner
            // and only logs.
            binding.progressBar.visibility = View.GONE

            // 調度至指定頁面
            when (page) {
                // 前往教學導覽頁
                LaunchForwardPage.WALK_THROUGH -> forwardToWalkThrough()

                // 前往登入頁
                LaunchForwardPage.LOGIN -> {
                    // Login is started with true; what that flag controls lies inside doLogin.
                    doLogin(true)
                }

                else -> {
                    L.w("error forward page")
                }
            }
        })

        // 處理離線模式切換
        viewModel.switchToOfflineMessage.observe(this, Observer { msg: String? ->
            L.d(tag, "offline msg = $msg")
            binding.progressBar.visibility = View.GONE

            // The offline message may be null, and it is passed through unchanged along with true.
            LoginHelp.getInstance().switchOfflineMode(this, true, msg)
        })
    }

    override fun onDestroy() {
        L.i(tag, "onDestroy")
        super.onDestroy()
    }

    override fun onPause() {
        L.i(tag, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(tag, "onResume")
        super.onResume()
        // The "last screen" key is set on every resume, so a crash report names this activity if
        // it was the last screen shown.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", tag)
    }

    override fun onStart() {
        L.i(tag, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(tag, "onStop")
        super.onStop()
    }
}
