/*
 * Loads a song's lyrics into LiveData for a player screen and prepares plain-text lines for
 * sharing lyrics. loadLyrics checks the user's permission and fetches dynamic (type 1) and static
 * (type 0) lyrics from the repository. It then either publishes the static text, or parses the
 * dynamic text with parseLyrics and splits wide lines with splitLyricsToWidth before publishing
 * them. Parsing turns each line's bracketed line time and angle-bracketed word times into Lyric
 * and LyricWord objects measured in milliseconds. currentSongId, lyricsReady and shareList are
 * shared between loading and shareLyrics, which reuses the prepared share lines only when they
 * belong to the loaded song and loading has finished; otherwise it fetches and parses the dynamic
 * lyrics itself.
 */
package tw.net.galtedor.player.presentation.common.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.text.Html
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.player.domain.LyricRepository
import tw.net.galtedor.player.domain.model.Lyric
import tw.net.galtedor.player.domain.model.LyricWord
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.login.define.PermissionDefine
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.`object`.SongItem
import com.garlavio.ezpeerplus.v4.R

class LyricsViewModel(application: Application, private val repository: LyricRepository) : BaseViewModel(application) {

    companion object {
        private val TAG = LyricsViewModel::class.java.simpleName
    }

    /**
     * Fired with a throwaway value at the start of every load that passes the early checks,
     * whether permitted or not, so the view can clear the previous song before new lyrics or a
     * message arrive.
     */
    val reset = SingleLiveEvent<Any>()
    val dynamicLyrics = MutableLiveData<List<Lyric>>()
    val staticLyrics = MutableLiveData<String>()
    val message = SingleLiveEvent<String>()
    val snackbarMessage = SingleLiveEvent<String>()
    val alertMessage = SingleLiveEvent<String>()
    val forwardShareLyricsPage = SingleLiveEvent<SongItem>()
    val forwardPayPage = SingleLiveEvent<Any>()
    val forwardLoginPage = SingleLiveEvent<Any>()

    /**
     * Plain display strings of the unsplit lyric lines, read by the share page; filled by
     * splitLyricsToWidth or shareLyrics, and cleared when a song has no dynamic lyrics.
     */
    val shareList = ArrayList<String>()
    /**
     * Set before the fetch starts, so a second call for the same id during a load is ignored as a
     * duplicate.
     */
    private var currentSongId = ""
    /**
     * Holds an id that arrived while layoutWidth was zero or negative; currentSongId stays
     * unchanged then, so a later call with the same id and a real width is not rejected as a
     * duplicate.
     */
    var tempSongId = ""
        private set
    var isShowingDynamicLyrics = false
        private set
    /**
     * False while a permitted load is fetching and parsing; shareLyrics reuses shareList only when
     * this is true.
     */
    private var lyricsReady = false

    init {
        L.d(TAG, "hashCode = ${this.hashCode()}")
    }

    private fun stripTimeTags(text: String): String {
        // Removes line tags like [01:23.45], the vocal markers {W} and {C}, and word tags like
        // <01:23.456> or <01:23.45>, leaving only the lyric text.
        return text.replace(Regex("\\[[0-9][0-9]:[0-9][0-9].[0-9][0-9]]"), "")
                .replace(Regex("\\{[WC]\\}"), "")
                .replace(Regex("<[0-9][0-9]:[0-9][0-9].[0-9][0-9][0-9]?>"), "")
    }

    private fun parseLineTime(line: String): Int {
        // Reads a leading [mm:ss.xx] tag by fixed positions, with the fraction read as hundredths:
        // [01:23.45] gives 45*10 + 23*1000 + 1*60000 = 83450 ms. A line without such a tag throws,
        // and parseLyrics then drops that line.
        val minutes = line.substring(1, 3).toInt()
        val seconds = line.substring(4, 6).toInt()
        val milliseconds = line.substring(7, 9).toInt()
        return milliseconds * 10 + seconds * 1000 + minutes * 60 * 1000
    }

    /**
     * Publishes lyrics for id, sized to layoutWidth using measureView's paint; a null or empty id,
     * a missing width and a repeat of the current id all return before anything is emitted.
     */
    fun loadLyrics(id: String?, measureView: TextView, layoutWidth: Int) {
        L.d(TAG, "song id = $id, last song id = $currentSongId, layoutWidth = $layoutWidth")

        viewModelScope.launch {
            val user = UserManager.getUser()
            if (id == null || id.isEmpty())
                return@launch

            if (layoutWidth <= 0) {
                tempSongId = id
                return@launch
            }

            if (id == currentSongId) {
                L.d(TAG, "song id is the same")
                return@launch
            }

            currentSongId = id
            // Users without dynamic-lyric permission get only the reset and a permission message;
            // nothing is fetched for them.
            val canUseDynamicLyric = canUseDynamicLyrics(user)

            if (!canUseDynamicLyric) {
                L.d(TAG, "guest or expired user without dynamic lyrics permission")
                reset.setValue(Any())
                showPermissionMessage(user)
                isShowingDynamicLyrics = false
            } else {
                reset.setValue(Any())
                message.setValue(getContext().getString(R.string.downloadingStaticLyrics))
                lyricsReady = false

                // The static text is used only when the dynamic text is empty, and when both are
                // empty a no-lyrics message replaces the downloading message.
                val dynamicLyricsText = repository.getLyrics(id, 1)
                val staticLyricsText = repository.getLyrics(id, 0)

                if (dynamicLyricsText.isEmpty()) {
                    shareList.clear()
                    if (staticLyricsText.isNotEmpty()) {
                        isShowingDynamicLyrics = false
                        staticLyrics.setValue(staticLyricsText)
                    } else {
                        isShowingDynamicLyrics = false
                        message.setValue(getContext().getString(R.string.noLyricErrorMessage))
                    }
                } else {
                    isShowingDynamicLyrics = true
                    // splitLyricsToWidth refills shareList itself, which is why shareList is
                    // cleared above only on the static and empty paths.
                    dynamicLyrics.setValue(splitLyricsToWidth(measureView, dynamicLyricsText, layoutWidth))
                }
                lyricsReady = true
            }
        }
    }

    /**
     * Returns 1 for {W}, 2 for {C} and 0 otherwise; a line holding both markers counts as 1.
     */
    private fun getVocalType(text: String): Int {
        var vocal = 0
        if (text.contains("{W}")) {
            vocal = 1
        } else if (text.contains("{C}")) {
            vocal = 2
        }
        return vocal
    }

    private fun parseWords(text: String): ArrayList<LyricWord> {
        // With the line tag and vocal markers gone, splitting on both angle brackets alternates
        // times and words: <00:12.340>Hi<00:12.900>yo<00:13.500> becomes "", "00:12.340", "Hi",
        // "00:12.900", "yo", "00:13.500", "".
        val list = text.replace(Regex("\\[[0-9][0-9]:[0-9][0-9].[0-9][0-9]]"), "")
                .replace(Regex("\\{[WC]\\}"), "").split(*arrayOf<String>("<", ">"))
        val words = ArrayList<LyricWord>()

        // Even indexes from 2 up to size minus 2 hold the words, so each word is paired with the
        // time before it and the time after it; in the example indexes 2 and 4 give Hi and yo, and
        // index 0 is skipped.
        list.indices.step(2)
                .filter { it > 1 && it < list.size - 1 }
                .map { LyricWord(list[it], parseWordTime(list[it - 1]), parseWordTime(list[it + 1])) }
                .forEach { words.add(it) }

        return words
    }

    private fun parseWordTime(word: String): Int {
        // Everything after the dot is read as milliseconds, so 01:23.456 gives 456 + 23000 + 60000
        // = 83456.
        val minutes = word.substring(0, 2).toInt()
        val seconds = word.substring(3, 5).toInt()
        val milliseconds = word.substring(6).toInt()
        return milliseconds + seconds * 1000 + minutes * 60 * 1000
    }

    private fun canUseDynamicLyrics(user: User): Boolean {
        L.p()
        val loginType = user.loginType
        // Login type 5, which shareLyrics answers with the offline alert, is always allowed; any
        // other user must not be login type 3, must be paid and must not have status EXPIRED.
        return 5 == loginType
                || 3 != loginType && user.isPaid && "EXPIRED" != user.accountStatus
    }

    /**
     * Produces one Lyric per non-blank line, split on the platform line separator, each with
     * display text, word timings, line start time and vocal type. A line that fails any step, such
     * as a missing or non-numeric time tag, is logged and left out, so the result can be shorter
     * than the input.
     */
    fun parseLyrics(text: String): ArrayList<Lyric> {
        L.p()
        val lyrics = ArrayList<Lyric>()

        text.split(System.getProperty("line.separator")!!)
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .forEach {
                    try {
                        // Html.fromHtml turns any entities or markup left after tag stripping into
                        // plain text.
                        val s = Html.fromHtml(stripTimeTags(it), Html.FROM_HTML_MODE_LEGACY).toString()
                        val lyricWordList = parseWords(it)
                        val lineTime = parseLineTime(it)
                        val vocal = getVocalType(it)
                        lyrics.add(Lyric(s, lyricWordList, lineTime, vocal))
                    } catch (e: NumberFormatException) {
                        L.w(e)
                    } catch (e: Exception) {
                        L.e(e)
                    }
                }

        return lyrics
    }

    @SuppressLint("NullSafeMutableLiveData")
    fun shareLyrics(song: SongItem?) {
        L.p()

        viewModelScope.launch {
            if (!Permission.checkFunctionPermission("F0003")) {
                if ("EXPIRED" == UserManager.getUser().accountStatus) {
                    L.i(TAG, "分享歌詞-過期會員導付費儲值")
                    forwardPayPage.setValue(Any())
                } else {
                    L.i(TAG, "分享歌詞-沒有使用權限且非過期會員導登入")
                    forwardLoginPage.setValue(Any())
                }

                return@launch
            }

            if (song == null || song.songId.isEmpty()) {
                L.d(TAG, "song is null or song id is empty string")
                return@launch
            }

            L.d(TAG, "id = ${song.songId}, last song id = $currentSongId")
            // Login type 5 gets the offline alert instead of a share.
            if (5 == UserManager.getUser().loginType) {
                alertMessage.setValue(getContext().getString(R.string.unable_use_feature_in_offline))
                return@launch
            }

            // Cached lines are reused only when they were built for the loaded song and that load
            // has finished.
            if (song.songId == currentSongId && lyricsReady && !shareList.isEmpty()) {
                L.d(TAG, song.songName + " 歌詞已解析")
                forwardShareLyricsPage.setValue(song)
                return@launch
            }

            val text = repository.getLyrics(song.songId, 1)
            if (!text.isEmpty()) {
                val lyrics = parseLyrics(text)
                shareList.clear()
                // shareList now holds this song's lines; clearing lyricsReady when this is not the
                // loaded song stops a later share of the loaded song from reusing them.
                if (song.songId != currentSongId) lyricsReady = false
                // Lines here are not split by width, unlike in splitLyricsToWidth.
                for (lyric in lyrics) {
                    try {
                        val s = lyric.string
                        if (!s.isEmpty())
                            shareList.add(s)
                    } catch (e: Exception) {
                        L.e(e)
                    }
                }
                forwardShareLyricsPage.setValue(song)
            } else {
                snackbarMessage.setValue(getContext().getString(R.string.unable_share_lyrics_with_this_song))
            }

        }
    }

    private fun showPermissionMessage(user: User) {
        var msg: String? = null

        // An expired status wins over the guest check, and an empty or missing map entry falls
        // back to the paid-only string.
        if ("EXPIRED" == user.accountStatus) {
            msg = PermissionDefine.getExpiryMsg()["F0002"]
        } else if (3 == user.loginType) {
            msg = PermissionDefine.getGuestMsg()["F0002"]
        } else {
            msg = getContext().getString(R.string.function_only_for_paid_user)
        }

        L.d(TAG, "msg = $msg")
        message.value = msg.takeIf { !it.isNullOrEmpty() } ?: getContext().getString(R.string.function_only_for_paid_user)
    }

    private fun measureScale(view: TextView, text: String, layoutWidth: Int): Float {
        val measureText = view.paint.measureText(text)
        // Ratio of available width to drawn width: 600 px available for text measuring 800 px
        // gives 0.75, and any value under 1 means the line overflows. Empty text measures 0 and
        // returns 1, so it is never split.
        return if (measureText == 0f) 1f else layoutWidth / measureText
    }

    private fun isChinese(input: String): Boolean {
        // True only when the string is non-empty and every character lies in U+4E00 to U+9FA5;
        // mixed or punctuated text gives false.
        val rex = "[\\u4E00-\\u9FA5]+"
        val regex = Regex(rex)
        return input.matches(regex)
    }

    // Splits every lyric line wider than layoutWidth into two lines.
    private suspend fun splitLyricsToWidth(view: TextView, text: String, layoutWidth: Int) = withContext(Dispatchers.IO) {
        // Parsing, measuring and splitting run on the IO dispatcher; only the shareList update
        // switches to the main thread.
        L.p()
        var newLyrics = parseLyrics(text)
        L.d(TAG, "未自動斷行-整頁歌詞 > $newLyrics")
        // Collects the non-empty line texts before any splitting, for sharing.
        val splitShareList = ArrayList<String>()

        // fold builds a fresh list, so newLyrics still refers to the unsplit parse result while
        // the lambda runs, and indexOf below searches that list.
        newLyrics = newLyrics.withIndex().fold(arrayListOf(), fun(accumulator: ArrayList<Lyric>, c: IndexedValue<Lyric>): ArrayList<Lyric> {
            try {
                val lyricString = c.value.string
                if (!lyricString.isEmpty())
                    splitShareList.add(lyricString)

                val scale = measureScale(view, lyricString, layoutWidth)
                if (scale < 1f) {
                    // Both indexes scale the line down to what fits: a 20-character line with 8
                    // words at scale 0.75 breaks at character 14 and at word 5.
                    val splitLineIndex = (scale * lyricString.length - 1).toInt()
                    val wordIndex = (scale * c.value.words.size - 1).toInt()
                    if (c.value.words.isEmpty() || c.value.words.size < wordIndex) {
                        // Without word timings the line is split on whitespace: six tokens at
                        // scale 0.75 give 4.5, truncated to 4, so four tokens go on the first line
                        // and two on the second, and both halves carry no word timings.
                        val splitList = lyricString.split("\\s".toRegex())
                        if (splitList.size > 1) {
                            val splitFirstLine = scale * splitList.size
                            var firstLine = ""
                            for (i1 in 0 until splitFirstLine.toInt()) {
                                firstLine +=  "${splitList[i1]} "
                            }
                            firstLine = firstLine.trim()
                            L.d(TAG, "firstLine = $firstLine")

                            var secondLine = ""
                            for (i2 in splitFirstLine.toInt() until splitList.size) {
                                secondLine +=  "${splitList[i2]} "
                            }
                            secondLine = secondLine.trim()
                            L.d(TAG, "secondLine = $secondLine")

                            accumulator.add(Lyric(firstLine, ArrayList<LyricWord>(), c.value.startTime, c.value.vocal))
                            // With no word time to use, the second half is shown one second after
                            // the first.
                            accumulator.add(Lyric(secondLine, ArrayList<LyricWord>(), c.value.startTime + 1000, c.value.vocal))
                        } else {
                            // A single token has no space to break at, so it is cut at the
                            // character index.
                            val nextLyric = newLyrics.indexOf(c.value) + 1
                            val nextitem = if (nextLyric < newLyrics.size) newLyrics[nextLyric] else Lyric("", ArrayList(), c.value.startTime, 0)
                            accumulator.add(Lyric(lyricString.substring(0, splitLineIndex), ArrayList(), c.value.startTime, c.value.vocal))
                            // The second half starts midway between this line's start and the next
                            // line's; after the last line the next start is taken as this line's own start.
                            accumulator.add(Lyric(lyricString.substring(splitLineIndex, lyricString.length), ArrayList(), ((c.value.startTime + nextitem.startTime) / 2), c.value.vocal))
                        }
                    } else {
                        // The break word opens the second half, and that half starts at the break
                        // word's start time.
                        val breakWord = c.value.words[wordIndex].string
                        L.d(TAG, "斷行點內容 = " + breakWord)
                        // Non-CJK lines break before the last occurrence of the break word so no
                        // word is cut in half; a CJK break word, or one not found in the line, uses
                        // the character index instead.
                        val splitWordLineIndex = lyricString.lastIndexOf(breakWord.trim()).takeIf { it >= 0 } ?: splitLineIndex
                        L.d(TAG, "斷行點index = $splitWordLineIndex")
                        if (isChinese(breakWord)) {
                            accumulator.add(Lyric(lyricString.substring(0, splitLineIndex), ArrayList(c.value.words.subList(0, wordIndex)), c.value.startTime, c.value.vocal))
                            accumulator.add(Lyric(lyricString.substring(splitLineIndex, lyricString.length), ArrayList(c.value.words.subList(wordIndex, c.value.words.size)), c.value.words[wordIndex].startTime, c.value.vocal))
                        } else {
                            accumulator.add(Lyric(lyricString.substring(0, splitWordLineIndex), ArrayList(c.value.words.subList(0, wordIndex)), c.value.startTime, c.value.vocal))
                            accumulator.add(Lyric(lyricString.substring(splitWordLineIndex, lyricString.length), ArrayList(c.value.words.subList(wordIndex, c.value.words.size)), c.value.words[wordIndex].startTime, c.value.vocal))
                        }
                    }
                } else {
                    accumulator.add(c.value)
                }
            } catch (e: Exception) {
                // A line that throws is logged and left out of the result, though its text may
                // already be in splitShareList.
                L.e(e)
                L.w("異常歌詞為 : " + c.value.string)
            }

            return accumulator
        })

        withContext(Dispatchers.Main) {
            // Replaced on the main thread, where loadLyrics and shareLyrics use it, since
            // viewModelScope runs on the main dispatcher.
            shareList.clear()
            shareList.addAll(splitShareList)
        }
        newLyrics
    }

}
