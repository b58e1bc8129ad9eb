/*
 * Screen that lists the current user's shared playlists. onCreate puts a SharedMusicListFragment
 * into R.id.frame, adds an action bar with a back button and logs the screen view. It then
 * subscribes to a ProfileViewModel for toast messages and forced-logout events. The view model is
 * built lazily on its first use in onCreate, from repositories that share one UX service. Every
 * other lifecycle override only logs and then calls super.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityAppbarBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.profile.data.ProfileRepositoryImpl
import tw.net.galtedor.profile.presentation.ProfileViewModel
import tw.net.galtedor.profile.presentation.ProfileViewModelFactory
import tw.net.galtedor.v10.activity.CastActivity
import tw.net.galtedor.v10.api.follow.FollowRepositoryImpl
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil

class SharedMusicListActivity : CastActivity() {

    private lateinit var binding: ActivityAppbarBinding

    companion object {
        private val TAG = SharedMusicListActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // A new fragment is built on every onCreate, but it is added only when the frame is empty.
        // After a recreation the restored fragment is kept and this instance is thrown away.
        val fragment = SharedMusicListFragment.newInstance(UserManager.getUser().userID)
        if (supportFragmentManager.findFragmentById(R.id.frame) == null) {
            FragmentUtil.startFragment(supportFragmentManager, fragment, R.id.frame, false)
        }
        ActionBarUtil.Builder(this)
            .setTitle(getString(R.string.shared_song_list))
            .showBackButton()
            .build()
        FATracker.setScreenView(
            this,
            getString(R.string.shared_song_list),
            SharedMusicListActivity.TAG
        )
        // This first use of viewModel runs the lazy block. The observer is tied to this activity's
        // lifecycle, so it stops when the activity is destroyed.
        viewModel.getToast().observe(this) { msg ->
            Toast.makeText(this@SharedMusicListActivity, msg, Toast.LENGTH_SHORT).show()
        }
        // The value sent is ignored, and any event opens the re-login prompt.
        viewModel.forceLogout().observe(
            this,
            {
                LoginHelp.kickBefore(
                    this@SharedMusicListActivity,
                    R.string.reLogin,
                    R.string.confirm_use,
                    R.string.cancel
                )
            }
        )
    }

    // Objects -------------------------------------------------------------------------------------

    private val viewModel: ProfileViewModel by lazy {
        // repo
        val uxService = ApiServiceManager.getUxService()
        // Both repositories come from getInstance and get the same uxService instance.
        val profileRepo = ProfileRepositoryImpl.getInstance(uxService)
        val followRepo =
            FollowRepositoryImpl.getInstance(uxService, ApiServiceManager.getMemberService())
        // viewModel
        val factory = ProfileViewModelFactory(
            application = application,
            profileRepository = profileRepo,
            followRepository = followRepo
        )
        // ViewModelProvider gives back the same ProfileViewModel across configuration changes. The
        // factory is used only the first time.
        ViewModelProvider(this, factory).get(ProfileViewModel::class.java)
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun getLayout(): View {
        // binding is lateinit, so reading it before this runs throws
        // UninitializedPropertyAccessException.
        binding = ActivityAppbarBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        return when (item.itemId) {
            // The up arrow added by showBackButton acts like the system back button. Returning
            // true marks the event as handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
