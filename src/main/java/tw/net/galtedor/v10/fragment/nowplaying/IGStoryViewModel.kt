/*
 * Renders a 720x1280 story image from a cover bitmap, a title and a subtitle, saves it as a PNG
 * under the app's external files directory, and emits an Instagram add-to-story intent for it.
 * shareIGStory starts a coroutine that loads the cover, waits for renderStoryImage to finish on
 * the IO dispatcher, and then calls shareToInstagram. That call reads the state the render leaves
 * behind: uriPath, imageSaved and the two colour strings. Observers receive the intent through
 * openIg and error text through message.
 */
package tw.net.galtedor.v10.fragment.nowplaying

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.palette.graphics.Palette

import com.garlavio.ezpeerplus.v4.R
import com.hadilq.liveevent.LiveEvent

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.getBitmap

class IGStoryViewModel : ViewModel() {

    private lateinit var uriPath: Uri
    /**
     * Reset at the start of every render and set true only after the PNG is written, so a null
     * cover or a failed write makes shareToInstagram report an error.
     */
    private var imageSaved = false
    /**
     * These colours keep their previous value whenever Palette finds no matching swatch.
     */
    private var topBackgroundColor: String = ""
    private var bottomBackgroundColor: String = ""

    /**
     * Error text is sent with postValue, so it can be posted from any thread.
     */
    private val messageEvent = LiveEvent<String>()

    val message: LiveData<String> = messageEvent

    private val shareIntent = MutableLiveData<Intent>()

    /**
     * Observers get a new intent here after each successful render.
     */
    fun openIg(): MutableLiveData<Intent> = shareIntent

    /**
     * Returns null only when the share directory cannot be created. The file name is fixed, so
     * each render overwrites the previous image.
     */
    private fun getShareImageFile(context: Context): File? {
        val filesDir = context.getExternalFilesDir(null)
        val imagePath = File(filesDir, "share/")
        if (!imagePath.exists() && !imagePath.mkdirs()) {
            return null
        }
        return File(imagePath.absolutePath + File.separator + "IgSharedImage.png")
    }

    private fun shareToInstagram(context: Context, mediaId: String) {
        // uriPath is lateinit and is assigned only when a file path exists, so this check must
        // come before any read of it.
        if (!imageSaved) {
            L.d(TAG, "產生圖片失敗")
            messageEvent.postValue(context.getString(R.string.ig_story_share_error))
            return
        }

        val songUrl = String.format(ApiURL.SHARE_SONG_ITEM_URL, mediaId) // Song Detail uri
        L.d(TAG, "imageUri : $uriPath")
        val intent = Intent("com.instagram.share.ADD_TO_STORY")
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The MIME type is resolved from the FileProvider content URI.
        intent.type = context.contentResolver.getType(uriPath)
        intent.putExtra("interactive_asset_uri", uriPath)
        intent.putExtra("top_background_color", topBackgroundColor)
        intent.putExtra("bottom_background_color", bottomBackgroundColor)
        intent.putExtra("content_url", songUrl)
        // Grants Instagram's package read access to the content URI so it can open the image.
        context.grantUriPermission(
            "com.instagram.android",
            uriPath,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        // This uses setValue rather than postValue, which works because the coroutine has returned
        // from withContext to the main dispatcher.
        shareIntent.value = intent
    }

    /**
     * 分享歌曲圖文
     * @param context   Context
     * @param mediaId   MediaID
     * @param title     歌名
     * @param subTitle  歌手
     * @param imageUri  CoverImage uri
     */
    fun shareIGStory(
        context: Context,
        mediaId: String, // for song detail url
        title: String,
        subTitle: String,
        imageUri: Uri
    ) {
        // renderStoryImage suspends until the IO block completes, so shareToInstagram sees the
        // fields written there.
        viewModelScope.launch {
            val bitmap = getBitmap(context, imageUri, size = 600)
            renderStoryImage(context, bitmap, title, subTitle)

            shareToInstagram(context, mediaId)
        }
    }

    /**
     * 準備IG Story 要分享的圖片
     */
    private suspend fun renderStoryImage(
        context: Context,
        bitmap: Bitmap?,
        title: String,
        subTitle: String
    ) {
        // The fields are written on IO and read later on main, after withContext returns.
        withContext(Dispatchers.IO) {
            imageSaved = false
            val bgBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)

            // title Painter
            val titlePaint = Paint()
            titlePaint.color = Color.WHITE
            titlePaint.strokeWidth = 15f
            titlePaint.textSize = 55f
            titlePaint.typeface = Typeface.MONOSPACE


            // subTitle Painter
            val subTitlePaint = Paint()
            subTitlePaint.color = ContextCompat.getColor(context, R.color.white_50_alpha)
            subTitlePaint.strokeWidth = 15f
            subTitlePaint.textSize = 40f

            // The cover is scaled to fill the top 720x720 square, whatever its aspect ratio.
            val coverRect = Rect(0, 0, 720, 720)

            // When the cover bitmap is null, nothing is drawn or saved, and sharing reports an
            // error.
            bitmap?.let {
                val cv = Canvas(bgBitmap)
                cv.drawColor(Color.TRANSPARENT)
                // 畫上歌曲封面
                cv.drawBitmap(it, null, coverRect, null)
                val titleTextPaint = TextPaint(titlePaint).apply { isAntiAlias = true }
                val subTitleTextPaint = TextPaint(subTitlePaint).apply { isAntiAlias = true }
                // Both layouts wrap at the full canvas width and centre each line.
                val myMusicWidth = 720
                val titleLayout = StaticLayout(
                    title,
                    titleTextPaint,
                    myMusicWidth,
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    1.0f,
                    true
                )
                val subTitleLayout = StaticLayout(
                    subTitle, subTitleTextPaint,
                    myMusicWidth,
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    1.0f,
                    true
                )

                // Translations accumulate. The title starts 40px below the cover, the subtitle
                // 20px below the title, and the logo 130px below the subtitle. For example, a 64px
                // title and a 47px subtitle put the subtitle at 844 and the logo top at 1021.
                cv.translate(0f, 760f)
                titleLayout.draw(cv)
                cv.translate(0f, titleLayout.height + 20f)
                subTitleLayout.draw(cv)
                val resources = context.resources
                cv.translate(0f, subTitleLayout.height + 130f)

                val logo = BitmapFactory.decodeResource(resources, R.drawable.icon_mymusic_white)
                val logoTop = 0
                val top = logoTop + 47
                // The logo box is 280x47, centred horizontally because it spans 220 to 500 of 720.
                val left = 220
                val right = 500
                val dstLogo = Rect(left, logoTop, right, top)
                cv.drawBitmap(logo, null, dstLogo, null)

                val imageFile = getShareImageFile(context)
                if (imageFile != null) {
                    try {
                        // PNG is lossless, so the quality value has no effect; use closes the
                        // stream even if compress throws.
                        FileOutputStream(imageFile).use { os ->
                            bgBitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
                        }
                        L.d("Save File OK")
                        imageSaved = true
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }

                    // Make uri for file
                    this@IGStoryViewModel.uriPath = FileProvider.getUriForFile(
                        context,
                        "com.example.player.fileprovider",
                        imageFile
                    )

                    // 設定 topColor & bottomColor
                    val palette = Palette.from(it).generate()
                    val topColor = palette.darkVibrantSwatch
                    with (topColor) {
                        this?.let {
                            // toHexString keeps the alpha byte, so an rgb of 0xFF123456 becomes
                            // "#ff123456".
                            topBackgroundColor = "#${Integer.toHexString(it.rgb)}"
                        }
                    }

                    val bottomColor = palette.darkMutedSwatch
                    with(bottomColor) {
                        this?.let {
                            bottomBackgroundColor = "#${Integer.toHexString(it.rgb)}"
                        }
                    }
                }
            }
        }
    }

}
