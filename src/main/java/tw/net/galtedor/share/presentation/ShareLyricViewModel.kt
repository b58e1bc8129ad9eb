/*
 * Holds the share screen's data and renders a laid-out View into an ARGB_8888 bitmap on background
 * coroutines. One path publishes the bitmap itself; the other writes it as a JPEG under the app's
 * external files directory. Progress and outcomes flow through one StateFlow of
 * ShareLyricPreviewUiState. Each extract call cancels its earlier job, sets its busy flag, then
 * sets a Success or Fail result. The UI must call the matching hasHandled method to clear that
 * result so it is not acted on twice.
 */
package tw.net.galtedor.share.presentation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.FileUtil

class ShareLyricViewModel : ViewModel() {

    /**
     * One job per kind, so a new extraction cancels the previous one and only the newest publishes
     * a result.
     */
    private var extractBitmapJob: Job? = null
    private var extractImageJob: Job? = null
    /**
     * Built by initData as songName(songId), for example "Song(42)"; stays empty when the song is
     * null.
     */
    var label: String = ""
        private set
    var song: SongItem? = null
        private set
    var lyricList: List<String>? = null
        private set
    /**
     * Chosen lyrics joined by newlines, set by initShareLyrics.
     */
    var shareLyrics: String = ""
        private set
    private val mutableUiState = MutableStateFlow(ShareLyricPreviewUiState())
    val uiState: StateFlow<ShareLyricPreviewUiState> = mutableUiState.asStateFlow()

    // image
    var isImageSaved = false
        private set
    /**
     * Points at the fixed target file, so each save replaces the previous image.
     */
    var shredFile: File? = null
        private set

    /**
     * Uses the view's current laid-out size. A view that has not been laid out has width or height
     * 0, which Bitmap.createBitmap rejects with an exception; both extract methods catch it and
     * report Fail.
     */
    fun createBitmapFromView(view: View): Bitmap {
        L.p()
        return view.width.let { width ->
            view.height.let { height ->
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                        view.draw(Canvas(this))
                    }
            }
        }
    }

    fun extractBitmapFromView(view: View) {
        L.p()
        extractBitmapJob?.cancel()
        extractBitmapJob = viewModelScope.launch(Dispatchers.Default) {
            // The busy flag is raised before any work, so collectors can show progress.
            mutableUiState.update {
                it.copy(isExtractBitmap = true)
            }
            try {
                val bitmap = createBitmapFromView(view)
                // A cancelled job leaves the state alone; the job that replaced it sets the flags.
                if (!isActive) return@launch
                if (bitmap != null) {
                    mutableUiState.update {
                        it.copy(
                            isExtractBitmap = false,
                            extractBitmapResult =
                                ExtractBitmapResult.Success(
                                    bitmap = bitmap
                                )
                        )
                    }
                    return@launch
                }
            } catch (e: Exception) {
                L.e(e)
            }
            // Reached when creating the bitmap threw; publishes Fail with the busy flag cleared.
            if (!isActive) return@launch
            mutableUiState.update {
                it.copy(
                    isExtractBitmap = false,
                    extractBitmapResult = ExtractBitmapResult.Fail
                )
            }
        }
    }

    fun extractImageFromView(context: Context, view: View) {
        L.p()
        extractImageJob?.cancel()
        isImageSaved = false
        // Runs on the IO dispatcher because it writes a file.
        extractImageJob = viewModelScope.launch(Dispatchers.IO) {
            mutableUiState.update {
                it.copy(isExtractImage = true)
            }
            try {
                val mediaStorageDir = File(context.getExternalFilesDir(null), "share/")
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs()
                }
                shredFile = File(mediaStorageDir.absolutePath + File.separator + "LyricsShareImage.jpg")
                val bitmap = createBitmapFromView(view)
                if (!isActive) return@launch
                if (bitmap != null) {
                    // Only the Boolean from compressBitmapToFile decides success; false falls
                    // through to the Fail update below.
                    val saved = FileUtil.compressBitmapToFile(bitmap, shredFile, Bitmap.CompressFormat.JPEG)
                    if (saved) {
                        isImageSaved = true
                        mutableUiState.update {
                            it.copy(
                                isExtractImage = false,
                                extractImageResult = ExtractImageResult.Success
                            )
                        }
                        // The bitmap serves only to produce the file, so it is recycled once
                        // saved.
                        bitmap.recycle()
                        return@launch
                    }
                }
            } catch (e: Exception) {
                L.e(e)
            }
            // Reached on an exception or an unsaved file; a cancelled job publishes nothing.
            if (!isActive) return@launch
            mutableUiState.update {
                it.copy(
                    isExtractImage = false,
                    extractImageResult = ExtractImageResult.Fail
                )
            }
        }
    }

    /**
     * Clears only the consumed bitmap result, so a re-collected state does not replay it; the busy
     * flag is untouched.
     */
    fun hasHandledExtractBitmapResult() {
        L.p()
        mutableUiState.update {
            it.copy(
                extractBitmapResult = null
            )
        }
    }

    /**
     * Clears the consumed image result; isImageSaved and shredFile keep their values.
     */
    fun hasHandledExtractImageResult() {
        L.p()
        mutableUiState.update {
            it.copy(
                extractImageResult = null
            )
        }
    }

    fun initData(song: SongItem?, lyricList: List<String>?) {
        L.p()
        this.song = song
        song?.let { this.label = "${it.songName}(${it.songId})" }
        this.lyricList = lyricList
    }

    /**
     * A null list leaves the previous shareLyrics unchanged; ["a", "b"] becomes "a\nb".
     */
    fun initShareLyrics(chooseLyricList: List<String>?) {
        chooseLyricList?.let {
            this.shareLyrics = TextUtils.join("\n", it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        extractBitmapJob?.cancel()
        extractImageJob?.cancel()
    }
}
