package tw.net.galtedor.home.presentation

import android.content.DialogInterface
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import tw.net.galtedor.core.storage.StorageManager
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.login.UserManager

/** Picking the download storage again, and leaving the app from the main screen. */
@RunWith(AppTestRunner::class)
class StorageAndExitTest {

    /** The card the downloads were kept on is gone; the main screen asks for a volume with room, and keeps the pick. */
    @Test
    fun aMissingStorageIsReplacedByThePickedOne() {
        val app = RuntimeEnvironment.getApplication()
        GarlavioPreferences.getInstance().apply {
            setInitDownloadedSongPath(true)
            setStorageExternal(true)
            // Where the card was mounted nothing can be made any more.
            setExternalStoragePath(java.io.File(app.cacheDir, "card").apply { writeText("") }.absolutePath + "/Android")
        }
        // The platform reports the free space of each volume: 400 MB on the internal one.
        ShadowStatFs.registerStats(app.filesDir, 100_000, 100_000, 100_000)

        val main = MemberScreens.launch("alice", "alice-pass")
        val dialog = MainScreen.shown<ResetStorageDialogFragment>(main)
        MemberScreens.waitForText(dialog.requireView(), app.getString(R.string.internalStorage))
        MemberScreens.clickText(dialog.requireView(), app.getString(R.string.internalStorage))

        assertFalse(GarlavioPreferences.getInstance().isStorageExternal)
        assertEquals(app.filesDir.absolutePath, StorageManager.getCurrentStoragePath(app))
        assertTrue(StorageManager.isAppStorageDirectoryExist(app))
    }

    /** Back on the main screen asks to leave; confirming clears the user and closes the app. */
    @Test
    fun leavingCleansUpAndCloses() {
        val main = MemberScreens.launch("alice", "alice-pass")

        main.onBackPressed()
        assertEquals(main.getString(R.string.areYouSure), AppHost.dialogMessage())
        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)

        assertTrue(AppHost.idleUntil { main.isFinishing })
        assertFalse(UserManager.getUser().isLogin)
        assertFalse(SystemConfig.getInstance().isAppInit)
    }
}
