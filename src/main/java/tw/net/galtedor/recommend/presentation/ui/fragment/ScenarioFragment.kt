/*
 * Shows a mood or scenario playlist on the parallax song-list screen, supplying it with a
 * MoodSongViewModel, default artwork and play-log sources. newInstance packs the title, scenario
 * code, optional time period and play log into the arguments. onCreate copies each value that is
 * present into the view model, so the view model is filled before later lifecycle steps read it.
 * The displayed title uses the view model's title and falls back to a fixed label chosen by the
 * mood code.
 */
package tw.net.galtedor.recommend.presentation.ui.fragment

import android.os.Bundle
import android.util.SparseArray
import com.garlavio.ezpeerplus.v4.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.common.fragment.ParallaxScrollingSongListFragment
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.recommend.presentation.MoodSongViewModel

class ScenarioFragment : ParallaxScrollingSongListFragment() {
    /**
     * viewModel scopes this instance to the fragment, so each scenario screen keeps its own state.
     */
    private val moodSongViewModel by viewModel<MoodSongViewModel>()

    companion object {
        private const val TITLE = "TITLE"
        private const val SCENARIO = "SCENARIO"
        private const val TIME_PERIOD = "TIME_PERIOD"
        private const val CONTENT_PLAY_LOG = "CONTENT_PLAY_LOG"

        // timePeriod and contentPlayLog may be null; the Bundle stores the null, and onCreate then
        // skips updating those values.
        fun newInstance(
            title: String,
            scenario: String,
            timePeriod: String?,
            contentPlayLog: ContentPlayLog?,
        ) = ScenarioFragment().apply {
            arguments =
                Bundle().apply {
                    putString(TITLE, title)
                    putString(SCENARIO, scenario)
                    putString(TIME_PERIOD, timePeriod)
                    putParcelable(CONTENT_PLAY_LOG, contentPlayLog)
                }
        }

        private val TAG = ScenarioFragment::class.java.simpleName
    }

    /**
     * For example, an empty view-model title with mood "1" gives "專注", while an unlisted code
     * gives an empty title.
     */
    override val titleName: String get() {
        return moodSongViewModel.title.ifEmpty {
            moodTitle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(TITLE)?.let { title -> moodSongViewModel.updateTitle(title) }
            it.getString(SCENARIO)?.let { moodNumber -> moodSongViewModel.updateMood(moodNumber) }
            it.getString(TIME_PERIOD)
                ?.let { timePeriod -> moodSongViewModel.updateTimePeriod(timePeriod) }
            it.getParcelable<ContentPlayLog?>(CONTENT_PLAY_LOG)
                ?.let { playLog -> moodSongViewModel.updateContentPlayLog(playLog) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads the view model title directly rather than titleName, so this label gets no mood
        // fallback when the title is empty.
        FATracker.setScreenView(context, "推薦頁_情境歌單_${moodSongViewModel.title}", TAG)
    }

    override val defaultImage: Int get() {
        return R.drawable.situation_default
    }

    override val playLogSource: SparseArray<String> get() {
        return moodSongViewModel.sources
    }

    /**
     * Hands the base class this fragment's instance, so the base list reads the same state that
     * onCreate filled.
     */
    override val viewModel: MoodSongViewModel get() {
        return moodSongViewModel
    }

    private val moodTitle: String
        get() {
            // Code "5" has no entry, so like any other unlisted code it falls to the empty string.
            return when (moodSongViewModel.mood) {
                "0" -> "時段"
                "1" -> "專注"
                "2" -> "情調"
                "3" -> "狂歡"
                "4" -> "助眠"
                "6" -> "運動_強"
                "7" -> "運動_中"
                "8" -> "運動_輕"
                else -> ""
            }
        }
}
