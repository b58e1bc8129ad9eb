/*
 * Hosts ArtistFragment, opened for the signed-in user's ID, inside the frame of an app-bar layout
 * with the collected-artist title and a back button. It also builds a ProfileViewModel scoped to
 * this activity from the UX and member API services. The lifecycle overrides only log and call
 * through.
 */
package tw.net.galtedor.v10.my.collected.artist

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityAppbarBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.profile.data.ProfileRepositoryImpl
import tw.net.galtedor.profile.presentation.ProfileViewModel
import tw.net.galtedor.profile.presentation.ProfileViewModelFactory
import tw.net.galtedor.v10.activity.CastActivity
import tw.net.galtedor.v10.api.follow.FollowRepositoryImpl
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil

class CollectedArtistActivity : CastActivity() {

    private lateinit var binding: ActivityAppbarBinding

    /**
     * Built on first access: a factory gets the application plus the profile and follow
     * repositories, and ViewModelProvider keeps one instance for this activity, reused across
     * configuration changes.
     */
    private val profileViewModel by lazy {
        val uxService = ApiServiceManager.getUxService()
        val profileRepository = ProfileRepositoryImpl.getInstance(uxService)
        val memberService = ApiServiceManager.getMemberService()
        val followRepository = FollowRepositoryImpl.getInstance(uxService, memberService)
        val factory = ProfileViewModelFactory(application, profileRepository, followRepository)
        ViewModelProvider(this, factory)[ProfileViewModel::class.java]
    }

    override fun getLayout(): View {
        // binding is lateinit and is first assigned here, so reading it before this runs throws.
        binding = ActivityAppbarBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        val fragment = ArtistFragment.newInstance(UserManager.getUser().userID)
        // After recreation, the fragment manager already holds the restored fragment in
        // R.id.frame. A new one is added only when the frame is empty; otherwise the instance
        // built above is discarded.
        if (supportFragmentManager.findFragmentById(R.id.frame) == null)
            FragmentUtil.startFragment(supportFragmentManager, fragment, R.id.frame, false)

        ActionBarUtil.Builder(this)
            .setTitle(getString(R.string.collected_artist))
            .showBackButton()
            .build()

        // Reading profileViewModel here forces the lazy block to run during onCreate.
        L.d(TAG, "profile viewModel hashCode = ${profileViewModel.hashCode()}")
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        val id = item.itemId
        // The action bar's back button arrives as android.R.id.home and is handled like the system
        // back key.
        return if (id == android.R.id.home) {
            //返回键處理
            onBackPressed()
            true
        } else
            super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    companion object { val TAG = CollectedArtistActivity::class.java.simpleName }
}
