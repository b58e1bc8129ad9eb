/*
 * Full-screen activity that shows data-sync progress from SynchronizeViewModel and closes itself
 * once the view model signals completion. Callers launch it through start(), which first stores
 * the listener in the companion object and then sends the Intent. onCreate restyles the progress
 * bar, subscribes to the progress and finish LiveData, and only then calls execute(). The
 * lifecycle overrides only log events and record the screen for crash reports.
 */
package tw.net.galtedor.sync

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityMigrationBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.utils.CommonUtil
import tw.net.galtedor.v10.utils.DensityUtil

class DataSyncActivity : AppCompatActivity() {
    private val tag = DataSyncActivity::class.java.simpleName

    lateinit var binding: ActivityMigrationBinding
    private val viewModel: SynchronizeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        L.i(tag, "onCreate")
        CommonUtil.logHeap(tag)

        binding = ActivityMigrationBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        decorateDayNightSystemBar()

        // Full width and a height of 2dp turned into pixels, e.g. about 6px on a 3x-density
        // screen.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 2f))
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        binding.progressBar.layoutParams = layoutParams
        // SRC_IN keeps the drawable's shape but paints it entirely in the orange colour.
        val colorFilter = PorterDuffColorFilter(
           ContextCompat.getColor(this, R.color.migration_orange),
           PorterDuff.Mode.SRC_IN
        )
        binding.progressBar.progressDrawable.colorFilter = colorFilter

        viewModel.getProgress().observe(this) { binding.progressBar.progress = it }

        // The emitted value is ignored, so any emission, even false, notifies the listener and
        // closes the screen.
        viewModel.isFinish().observe(this) {
            listener?.onFinish()
            finish()
        }

        // Runs after both observers are attached, so progress and completion from the sync reach
        // the UI.
        viewModel.execute()
    }

    override fun onDestroy() {
        L.i(tag, "onDestroy")
        CommonUtil.logHeap(tag)
        super.onDestroy()
    }

    override fun onPause() {
        L.i(tag, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        L.i(tag, "onResume")

        //Crashlytics: 記錄最後顯示的畫面
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", tag)
    }

    override fun onStart() {
        super.onStart()

        L.i(tag, "onStart")
    }

    override fun onStop() {
        L.i(tag, "onStop")
        super.onStop()
    }

    interface SynchronizeListener {
        fun onFinish()
    }

    companion object {
        /**
         * Held statically, so it outlives the activity instance and stays set after the screen
         * closes, until the next start() call replaces it.
         */
        private var listener: SynchronizeListener? = null

        fun start(packageContext: Context, listener: SynchronizeListener?) {
            // Set before startActivity so the listener is in place before onCreate can observe
            // completion.
            Companion.listener = listener

            val intent = Intent(packageContext, DataSyncActivity::class.java)
            packageContext.startActivity(intent)
        }
    }
}
