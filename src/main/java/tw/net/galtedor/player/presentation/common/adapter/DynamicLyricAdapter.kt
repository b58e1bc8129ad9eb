/*
 * Lists lyric lines with one active line at currentPosition, whose row is bound larger with a
 * DynamicLyricView given timing, color and the current play time and kept as activeLyricView. Play
 * time arrives through setCurrentPositionByPlayTime, which updates the active view's highlight
 * and, when the line changes, halts that view and rebinds every row. setTime and setPlaying only
 * store state that bind reads, so they must be set before the call that triggers a rebind.
 */
package tw.net.galtedor.player.presentation.common.adapter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.AdapterDynamicLyricsBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.player.domain.model.Lyric
import tw.net.galtedor.player.domain.model.LyricWord
import tw.net.galtedor.player.presentation.common.DynamicLyricView

class DynamicLyricAdapter constructor(
    val lyricClickListener: LyricClickListener
) : RecyclerView.Adapter<DynamicLyricAdapter.LyricsViewHolder>() {

    interface LyricClickListener {

        fun onClickLyric(
            lyric: Lyric,
            position: Int
        )
    }

    interface DynamicLyricsCallback {

        fun onChangeLine()
    }

    private var previousPosition = 0
    private var currentPosition = 0

    private var activeLyricView: DynamicLyricView? = null
    private var callback: DynamicLyricsCallback? = null

    private var time = 0
    private var playing = false
    private val lyrics = ArrayList<Lyric>()

    @SuppressLint("NotifyDataSetChanged")
    fun seeK(position: Int) {
        // Moves the active line directly and rebinds all rows; previousPosition is left as it was.
        try {
            currentPosition = position
            notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            L.e(e)
        }
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun setCallback(callback: DynamicLyricsCallback?) {
        this.callback = callback
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    fun setTime(time: Int) {
        this.time = time
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setCurrentPositionByPlayTime(
        time: Int,
        force: Boolean
    ) {
        L.p()
        try {
            if (lyrics.size > 0) {
                // The active line is the one before the first lyric whose start is later than
                // time: with starts 0, 5000 and 9000, time 6000 gives index 1, and a time before
                // the first start gives -1.
                activeLyricView?.setCurrentTime(time, force)
                for (lyric: Lyric in lyrics) {
                    if (lyric.startTime > time) {
                        previousPosition = currentPosition
                        currentPosition = lyrics.indexOf(lyric) - 1
                        break
                    }
                }
                val lastLyric: Lyric = lyrics[lyrics.size - 1]
                // The loop finds nothing after the last line's start, so a later time selects the
                // last line here.
                if (time > lastLyric.startTime) {
                    previousPosition = currentPosition
                    currentPosition = lyrics.indexOf(lastLyric)
                }
                // A line change clears and halts the old highlight before rebinding, so bind can
                // make the new row active.
                if (currentPosition != previousPosition) {
                    activeLyricView?.reset()
                    activeLyricView?.stopUpdate()

                    notifyDataSetChanged()

                    callback?.onChangeLine()
                }
            }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<Lyric>?) {
        L.d("DynamicLyricAdapter", "data.size = ${data?.size}")
        lyrics.clear()
        if (data != null) {
            lyrics.addAll(data)
        }
        previousPosition = 0
        currentPosition = 0
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun start() {
        try {
            // Restarts the current view's loop and rebinds, letting bind start the active row if
            // playing is set.
            activeLyricView?.startUpdate()
            notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            L.e(e)
        }
    }

    fun stop() {
        try {
            activeLyricView?.stopUpdate()
        } catch (e: java.lang.Exception) {
            L.e(e)
        }
    }

    override fun onBindViewHolder(holder: LyricsViewHolder, position: Int) {
        holder.bind(lyrics[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LyricsViewHolder {
        val binding = AdapterDynamicLyricsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LyricsViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return lyrics.size
    }

    inner class LyricsViewHolder(
        private val binding: AdapterDynamicLyricsBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("NotifyDataSetChanged")
        fun bind(lyric: Lyric, position: Int) {
            // Rows are recycled, so both branches below set size, timing and highlight state
            // explicitly.
            itemView.setOnClickListener {
                lyricClickListener.onClickLyric(lyric, position)
            }
            binding.lyricView.setText(lyric.string)
            if (position == currentPosition) {
                binding.lyricView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
                if (!lyric.words.isEmpty()) {
                    val firstLyricWord: LyricWord = lyric.words[0]
                    val lastLyricWord: LyricWord = lyric.words[lyric.words.size - 1]

                    binding.lyricView.setStartTime(firstLyricWord.startTime)
                    binding.lyricView.setEndTime(lastLyricWord.endTime)
                    binding.lyricView.setWords(lyric.words)
                } else {
                    binding.lyricView.setStartTime(lyric.startTime)
                    // Lines without word timing get a fixed 32-unit window after their start.
                    binding.lyricView.setEndTime(lyric.startTime + 2 * 16)
                }
                binding.lyricView.setColorByVocal(lyric.vocal)
                // force snaps the highlight to the current play time instead of stepping from
                // zero.
                binding.lyricView.setCurrentTime(time, true)
                binding.lyricView.setCurrentLyrics(true)
                // Halts the previously active view's loop before this row takes its place.
                stop()
                activeLyricView = binding.lyricView
                if (playing) {
                    binding.lyricView.startUpdate()
                }
            } else {
                // A recycled row that was active keeps its update loop and highlight unless they
                // are turned off here.
                binding.lyricView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                binding.lyricView.setCurrentLyrics(false)
                binding.lyricView.stopUpdate()
            }
        }
    }
}
