/*
 * Hosts ExpiredUserBindCellPhoneFragment in R.id.frame over a blurred background, with a 200 ms
 * fade for entering, exiting, reentering and returning. The fragment is added only on a fresh
 * start. A back stack listener is registered in onCreate and removed in onDestroy, and it only
 * logs.
 */
package tw.net.galtedor.v10.setting.presentation

import android.os.Bundle
import android.transition.Fade
import android.transition.Transition
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.garlavio.ezpeerplus.v4.R

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.widget.blurbehind.BlurBehind

/**
 *  過期用戶綁定手機號碼的畫面
 */
class ExpiredUserBindCellPhoneActivity : AppCompatActivity(), FragmentManager.OnBackStackChangedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()

        // 啟用 Transition
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        // Content transitions must be requested before setContentView, which comes below, and one
        // Fade instance serves all four transitions.
        val fade: Transition = Fade()
        fade.setDuration(200L)
        window.enterTransition = fade
        window.exitTransition = fade
        window.reenterTransition = fade
        window.returnTransition = fade

        setContentView(R.layout.activity_expired_user_bind_cell_phone)
        BlurBehind.getInstance().setBackground(this)

        // After recreation the fragment manager restores the previous fragment, so a new one is
        // added only when the frame is empty.
        if (supportFragmentManager.findFragmentById(R.id.frame) == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.frame, ExpiredUserBindCellPhoneFragment.newInstance())
                .commit()
        }

        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        L.d(logTag, "")
        supportFragmentManager.removeOnBackStackChangedListener(this)
    }

    override fun onBackStackChanged() {
        L.p()
    }

    companion object {
        val logTag: String = ExpiredUserBindCellPhoneActivity::class.java.simpleName
    }
}
