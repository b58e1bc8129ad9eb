/*
 * Hosts the billing screen by inflating the view binding, styling the system bars, installing the
 * toolbar as the action bar and placing a BillingFragment in the frame container. The activity
 * also registers itself as the fragment back stack listener so the toolbar's navigation icon is
 * reapplied after each change. The binding is only set in onCreate, and both initActionBar and
 * onBackStackChanged read it, so neither may run earlier.
 */
package tw.net.galtedor.billing.presentation.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityBillingBinding
import tw.net.galtedor.billing.presentation.fragment.BillingFragment
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.setNavigationIcon
import tw.net.galtedor.core.utils.L

@StabilityInferred(parameters = 0)
class BillingActivity : AppCompatActivity(), FragmentManager.OnBackStackChangedListener {

  /**
   * Assigned once in onCreate; reading it before then throws UninitializedPropertyAccessException.
   */
  private lateinit var binding: ActivityBillingBinding

  companion object {
    @Suppress("unused")
    @JvmStatic
    fun forward(activity: Activity) {
      L.p()
      val intent = Intent(activity, BillingActivity::class.java)
      activity.startActivity(intent)
    }
  }

  fun initActionBar() {
    L.p()
    setSupportActionBar(binding.toolbar)
    binding.toolbar.setNavigationIcon(this@BillingActivity)
    // Toolbar navigation taps go through onBackPressed, so they follow the same path as the system
    // back action.
    binding.toolbar.setNavigationOnClickListener { onBackPressed() }
  }

  fun showBillingFragment() {
    L.p()
    // After recreation the fragment manager restores the existing fragment into the frame, so this
    // check keeps a second BillingFragment from being added.
    if (supportFragmentManager.findFragmentById(R.id.frame) == null) {
      val fragment = BillingFragment()
      supportFragmentManager.beginTransaction()
          .replace(R.id.frame, fragment)
          .commit()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    L.p()
    binding = ActivityBillingBinding.inflate(layoutInflater)
    setContentView(binding.root)

    decorateDayNightSystemBar()

    initActionBar()
    showBillingFragment()

    // Refresh the navigation icon whenever the back stack changes
    supportFragmentManager.addOnBackStackChangedListener(this)
  }

  /**
   * Runs on every back stack push or pop, keeping the icon in step with the current depth.
   */
  override fun onBackStackChanged() {
    binding.toolbar.setNavigationIcon(this@BillingActivity)
  }
}
