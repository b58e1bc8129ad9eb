package com.garlavio.ezpeerplus

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.v10.activity.MainActivity

/**
 * The start command (README): the server in stubs/ and the app under Robolectric, through its own
 * Application and launcher, until MainActivity shows its default tab; prints the texts on the
 * screen and writes target/start-screen.png. Run it with
 * `mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PlatformMediaController::class])
class StartApp {

    private fun filledList(view: View): Boolean = when (view) {
        is RecyclerView -> view.isShown && view.childCount > 0
        is ViewGroup -> (0 until view.childCount).any { filledList(view.getChildAt(it)) }
        else -> false
    }

    @Test
    fun start() {
        AppHost.connectNetwork()
        AppHost.bindMediaService()
        val main = AppHost.launchUntil(MainActivity::class.java, asUser = true)
        assertNotNull("the launch flow never reaches MainActivity", main)
        val screen = main!!.window.decorView
        val filled = AppHost.idleUntil { filledList(screen) }
        AppHost.idleUntil(2_000) { false }

        println("---- texts on the screen of ${main.javaClass.simpleName} ----")
        AppHost.texts(screen).forEach { println(it) }
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/start-screen.png").absoluteFile
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- screen written to $file ----")
        assertTrue("the default tab shows no list", filled)
    }
}
