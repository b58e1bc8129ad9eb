/*
 * Click listener that shows the fragment built by AlbumInfoFragment.newInstance for one album id.
 * Callers set the flags through the chainable methods before a click, and onClick reads them at
 * that moment. It checks a permission and network availability, then starts the fragment in
 * R.id.container.
 */
package tw.net.galtedor.v10.listener

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.album.presentation.fragment.AlbumInfoFragment
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.FragmentUtil

class OnAlbumInfoClickListener(
    val activity: FragmentActivity?
    , val albumId: String?
) : View.OnClickListener{
    var newRelease:Boolean=false
    private var autoPlay:Boolean=false
    private var station:Boolean=false

    /**
     * Each setter returns this so that calls can be chained when the listener is created, and a
     * change only takes effect on the next click.
     */
    fun autoPlay(autoPlay:Boolean):OnAlbumInfoClickListener{
        this.autoPlay=autoPlay
        return this
    }

    fun setIsNewRelease():OnAlbumInfoClickListener{
        newRelease=true
        return this
    }

    fun startStation():OnAlbumInfoClickListener{
        station = true
        return this
    }

    override fun onClick(v: View?) {
        L.p()
        (activity as? AppCompatActivity)?.apply {
            // A failed permission check ends the click with no message. Only a missing network
            // shows a toast.
            if(Permission.checkPermission(this,"F0000")){
                if(NetworkUtil.isNetworkAvailable(this)){
                    val fragment=AlbumInfoFragment.newInstance(albumId,newRelease,autoPlay,station)
                    FragmentUtil.startFragment(supportFragmentManager,fragment,R.id.container,null,true)
                }else{
                    Toast.makeText(this, R.string.networkNotAvailable, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
