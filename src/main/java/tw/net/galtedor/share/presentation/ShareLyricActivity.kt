/*
 * Hosts the lyric-sharing flow. It reads a song and a lyric list from the launching intent, passes
 * them to the shared view model, and shows ChooseLyricFragment in the container. A stopped flag is
 * set once state is saved or the activity stops, and cleared on create, start and resume. While it
 * is set, back presses and key-ups do nothing. The toolbar home item goes through the same back
 * handling.
 */
package tw.net.galtedor.share.presentation

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityShareLyricBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.FragmentUtil

class ShareLyricActivity : AppCompatActivity() {

    companion object {
        private val TAG = ShareLyricActivity::class.java.simpleName
        /**
         * Intent extra keys. Callers put a SongItem parcelable under SONG and a string ArrayList
         * under LYRIC_LIST; if either is missing, null reaches initData, which accepts it.
         */
        const val SONG = "SONG"
        const val LYRIC_LIST = "LYRIC_LIST"
    }

    private lateinit var binding: ActivityShareLyricBinding
    /**
     * Resolved through Koin's viewModel delegate, so the instance outlives configuration changes
     * of this activity.
     */
    private val viewModel: ShareLyricViewModel by viewModel()

    // Set once the state has been saved or the activity stopped; back handling is ignored then
    private var stopped = false

    override fun onBackPressed() {
        L.i(TAG, "onBackPressed")
        // Dropping the press while stopped avoids back-stack changes after the state was saved,
        // which FragmentManager rejects.
        if (stopped) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        binding = ActivityShareLyricBinding.inflate(layoutInflater)
        setContentView(binding.root)
        decorateDayNightSystemBar()
        val song = intent.getParcelableExtra<SongItem>(SONG)
        val lyricList = intent.getStringArrayListExtra(LYRIC_LIST)
        // Runs on every creation, including recreation, so the view model's song, label and lyric
        // list are overwritten with the intent's values each time.
        viewModel.initData(song, lyricList)
        setSupportActionBar(binding.toolbar)
        FragmentUtil.startFragment(supportFragmentManager, ChooseLyricFragment(), R.id.container, false)
        stopped = false
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        L.d(TAG, "onKeyUp")
        // While stopped, every key-up is consumed and nothing else happens.
        if (stopped) return true
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The back key-up goes through onBackPressed so the stopped check applies, and
                // returning true keeps super from handling it a second time.
                onBackPressed()
                return true
            }
            else -> {}
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        when (item.itemId) {
            // Home takes the same back path, while the returned value still comes from super.
            android.R.id.home -> onBackPressed()
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        L.i(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
        stopped = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        L.i(TAG, "onSaveInstanceState")
        stopped = true
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
        stopped = false
    }

    override fun onStop() {
        super.onStop()
        L.i(TAG, "onStop")
        stopped = true
    }
}
