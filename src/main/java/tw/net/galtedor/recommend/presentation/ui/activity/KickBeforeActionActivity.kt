/*
 * Right after decorating the system bars, the screen hands itself to LoginHelp.kickBefore with
 * re-login, confirm and cancel string resources, and sets no content view of its own.
 */
package tw.net.galtedor.recommend.presentation.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.v10.login.LoginHelp

class KickBeforeActionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        decorateDayNightSystemBar()
        LoginHelp.kickBefore(this, R.string.reLogin, R.string.confirm_use, R.string.cancel)
    }

}
