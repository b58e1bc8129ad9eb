package zzstart

import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

class ProbeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.garlavio.ezpeerplus.v4.R.style.TranslucentTheme)
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    }
}

@RunWith(AppTestRunner::class)
class ProbeAppTest {
    @Test fun probe() { Robolectric.buildActivity(ProbeActivity::class.java).setup() }
    @Test fun login() { Robolectric.buildActivity(tw.net.galtedor.v10.login.presentation.ui.LoginActivity::class.java).setup() }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProbePlainTest {
    @Test fun probe() { Robolectric.buildActivity(ProbeActivity::class.java).setup() }
}
