/*
 * Hosts the saved-station screen. It inflates the app-bar layout and places RadioListFragment into
 * the frame container on each create. The back key, the toolbar home button and system back all go
 * through one onBackPressed, so a fragment can take over back handling by setting
 * onBackPressedListener. The show and hide methods let other code toggle the cast mini controller.
 */
package tw.net.galtedor.v10.my.collected.radio.presentation

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityAppbarBinding
import tw.net.galtedor.cast.CastHelper
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.activity.CastActivity
import tw.net.galtedor.v10.listener.OnBackPressedListener
import tw.net.galtedor.v10.utils.FragmentUtil

class MyRadioActivity : CastActivity() {

    lateinit var binding: ActivityAppbarBinding

    /**
     * While this is non-null, back presses go only to it and the default back behaviour never
     * runs. Whoever sets it therefore decides whether the screen closes.
     */
    var onBackPressedListener: OnBackPressedListener? = null

    companion object {
        private val TAG: String = MyRadioActivity::class.java.simpleName
    }

    override fun getLayout(): View {
        binding = ActivityAppbarBinding.inflate(layoutInflater)
        return binding.root
    }

    public fun hideCastController() {
        castMiniController?.visibility = View.GONE
    }

    public override fun onBackPressed() {
        L.d(TAG, "onBackPressed")
        // The listener check comes first, so the activity closes only when no fragment has claimed
        // back handling.
        if (null != onBackPressedListener) {
            onBackPressedListener?.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        // This runs on every create, even when savedInstanceState is non-null.
        FragmentUtil.startFragmentAllowStateLoss(
            supportFragmentManager,
            RadioListFragment(),
            R.id.frame,
            false
        )
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        L.d(TAG, "onKeyUp")
        // Back is handled on key release and reported as consumed, so super.onKeyUp is skipped for
        // this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        val consumed: Boolean

        // The toolbar up arrow behaves exactly like back, including the hand-off to the listener.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            consumed = true
        } else {
            consumed = super.onOptionsItemSelected(item)
        }
        return consumed
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    public fun showCastController() {
        // The controller is shown only when a media session exists. Otherwise its visibility is
        // left as it was.
        if (CastHelper.hasMediaSession() && castMiniController != null) {
            castMiniController?.visibility = View.VISIBLE
        }
    }
}
