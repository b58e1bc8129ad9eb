/*
 * Drives the editor dialog of the signed-in member's own profile. openEditor opens it from the
 * profile's button. save fills the nickname and intro fields and runs the toolbar's save action.
 * The tests then check the screen, the test server's stored profile and that the dialog is gone.
 * The avatar comes from answering the cropper's start with a crop result pointing at a small PNG
 * written to the cache directory.
 */
package tw.net.galtedor.profile.presentation.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import com.canhub.cropper.CropImage
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tw.net.galtedor.member.MemberScreens

/** Edit my profile's nickname, intro and avatar. */
@RunWith(AppTestRunner::class)
class EditProfileTest {

    /**
     * Waits for the intro text first so the profile has loaded before its button is clicked, then
     * finds the dialog by its tag "dialog" once its view exists.
     */
    private fun openEditor(): Pair<ProfileActivity, EditProfileDialogFragment> {
        val profile = MemberScreens.myProfile()
        MemberScreens.waitForText(profile.window.decorView, "Listens to everything.")
        profile.findViewById<Button>(R.id.button).performClick()
        AppHost.idleUntil { profile.supportFragmentManager.findFragmentByTag("dialog")?.view != null }
        return profile to profile.supportFragmentManager.findFragmentByTag("dialog") as EditProfileDialogFragment
    }

    private fun save(editor: EditProfileDialogFragment, nick: String, intro: String) {
        val root = editor.requireView()
        root.findViewById<EditText>(R.id.nick_name_edit_text).setText(nick)
        root.findViewById<EditText>(R.id.about_me_edit_text).setText(intro)
        // performIdentifierAction runs the save item's handler as a tap would, without the toolbar
        // needing to be drawn.
        root.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.saveProfile, 0)
    }

    @Test
    fun newNicknameIntroAndAvatarAreSavedAndShown() {
        val (profile, editor) = openEditor()

        // The picture the user picks and crops comes back from the cropper as its result.
        editor.requireView().findViewById<android.view.View>(R.id.edit_head_pic).performClick()
        // nextStartedActivityForResult holds the intent the avatar tap started, so the result
        // below answers that same request.
        val crop = shadowOf(profile).nextStartedActivityForResult
        val picture = File(profile.cacheDir, "avatar.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Both URIs point at the picture just written, and both rectangles cover its full 40x40
        // area.
        val result = CropImage.ActivityResult(Uri.fromFile(picture), Uri.fromFile(picture), null, FloatArray(8), Rect(0, 0, 40, 40), 0, Rect(0, 0, 40, 40), 1)
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))

        save(editor, "Ally", "Jazz and rock.")

        MemberScreens.waitForText(profile.window.decorView, "Jazz and rock.")
        assertTrue("Ally" in AppHost.texts(profile.window.decorView))
        val stored = MemberScreens.server.data().map("profile/50001")
        assertEquals("Ally", stored["name"])
        // Only the path prefix under user 50001 is checked; the part after head/ is not compared.
        assertTrue(stored["image"]!!.startsWith("uxapi/v1.0/user-pic/50001/head/"))
        assertTrue(AppHost.idleUntil { profile.supportFragmentManager.findFragmentByTag("dialog") == null })
    }

    @Test
    fun anEmptyNicknameIsRefusedAndNothingIsSent() {
        val (profile, editor) = openEditor()

        save(editor, "  ", "Jazz and rock.")

        // A nickname of only spaces counts as empty: the refusal toast shows and profile 50001
        // keeps no stored name.
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == profile.getString(R.string.please_input_nick_name) })
        assertNull(MemberScreens.server.data().map("profile/50001")["name"])
    }
}
