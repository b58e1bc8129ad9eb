/*
 * Draws a karaoke-style highlight over one lyric line: after the normal text, the same text is
 * drawn again in a separate colored paint, clipped to a width that grows over time. The owner sets
 * start and end times and optional word timing, then setCurrentTime turns a play time into a
 * target width as a fraction of the view width. While updates run, a self-reposting runnable
 * invalidates every 32 ms and each onDraw widens the clip by a fixed step while it is below the
 * target.
 */
package tw.net.galtedor.player.presentation.common

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.player.domain.model.LyricWord

class DynamicLyricView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : AppCompatTextView(context!!, attrs) {

    /**
     * With the stop flag set, run skips doWork, so the self-reposting task does not reschedule and
     * the loop ends.
     */
    abstract inner class StoppableRunnable : Runnable {
        private var isStopped = false

        override fun run() {
            if (!isStopped) doWork()
        }

        abstract fun doWork()

        fun setStop(stop: Boolean) {
            isStopped = stop
        }
    }

    /**
     * Copy of the text view's paint, used only for the highlight.
     */
    private val paint = TextPaint(getPaint())
    private var targetWidth = 0f
    private var currentWidth = 0f
    private var startTime = 0
    private var endTime = 0
    private var progress = 0f
    private var words: ArrayList<LyricWord>? = null
    private val handler = Handler()
    private var currentLyrics = false
    private val updateRunnable: StoppableRunnable = object : StoppableRunnable() {
        override fun doWork() {
            invalidate()
            handler.postDelayed(this, 2 * 16.toLong())
        }
    }

    init {
        paint.isAntiAlias = true
        paint.textSize = 19 * resources.displayMetrics.scaledDensity
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateRunnable.setStop(false)
    }

    override fun onDetachedFromWindow() {
        updateRunnable.setStop(true)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (currentLyrics) {
            if (currentWidth < targetWidth) {
                // Step is width × 64 / duration: width 600 and a 3000-unit line add 12.8 px per
                // draw.
                val value = width.toFloat() / (endTime - startTime) * 2 * 32
                currentWidth += value
            }
            // Redraw the text in the highlight paint, clipped to the part already sung
            canvas?.clipRect(0f, 0f, currentWidth, bottom.toFloat())
            canvas?.drawText(text.toString(), 0f, baseline.toFloat(), paint)
        }
    }

    fun reset() {
        currentWidth = 0f
        targetWidth = 0f
        progress = 0f
        startTime = 0
        endTime = 0
        text = null
    }

    fun setColorByVocal(vocalType: Int) {
        var colorResId = R.color.lyric_green
        when (vocalType) {
            0 -> colorResId = R.color.lyric_blue
            1 -> colorResId = R.color.lyric_red
            2 -> colorResId = R.color.lyric_green
        }
        val color = ContextCompat.getColor(context, colorResId)
        paint.color = color
    }

    fun setCurrentLyrics(isCurrentLyrics: Boolean) {
        currentLyrics = isCurrentLyrics
        if (currentLyrics) {
            updateRunnable.setStop(false)
        }
    }

    fun setCurrentTime(currentTime: Int, force: Boolean) {
        progress = (currentTime - startTime).toFloat() / (endTime - startTime)
        // Word timing, when set, replaces the line-level fraction: a time inside word i of n gives
        // (i + fraction within the word) / n, so the middle of word index 2 of 4 gives 0.625; a
        // time in no word's range gives 0, or 1 at or past the last word's end.
        val words = words
        if (words != null) {
            progress = 0f
            for (word in words) {
                if (currentTime !in word.startTime..word.endTime) {
                    if (currentTime >= words[words.size - 1].endTime) {
                        progress = 1f
                    }
                    continue
                }
                progress = (currentTime - word.startTime).toFloat() / (word.endTime - word.startTime)
                progress += words.indexOf(word).toFloat()
                progress /= words.size.toFloat()
                break
            }
        }
        targetWidth = width * progress
        // force jumps the drawn width straight to the target instead of stepping toward it.
        if (force) {
            currentWidth = targetWidth
            invalidate()
        }
        // Past the end time with the width fully drawn, the loop is cancelled and both widths
        // cleared.
        if (currentTime > endTime && currentWidth >= width) {
            handler.removeCallbacks(updateRunnable)
            targetWidth = 0f
            currentWidth = 0f
        }
    }

    fun setEndTime(time: Int) {
        endTime = time
    }

    fun setStartTime(time: Int) {
        startTime = time
    }

    fun setWords(wordList: ArrayList<LyricWord>?) {
        words = wordList
    }

    fun startUpdate() {
        handler.post(updateRunnable)
    }

    fun stopUpdate() {
        handler.removeCallbacks(updateRunnable)
    }
}
