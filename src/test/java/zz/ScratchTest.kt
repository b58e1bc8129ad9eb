package zz

import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

class ScratchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val f = window.javaClass.getDeclaredField("mContentParentExplicitlySet").apply { isAccessible = true }
        println("SCRATCH before super: " + f.get(window))
        super.onCreate(savedInstanceState)
        println("SCRATCH after super: " + f.get(window))
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    }
}

@RunWith(AppTestRunner::class)
class ScratchTest {
    @Test
    fun t() {
        Robolectric.buildActivity(ScratchActivity::class.java).setup()
    }
}
