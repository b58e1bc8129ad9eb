/*
 * Shows a one-time tutorial overlay as a swipeable series of full-screen image pages, chosen by an
 * integer type carried in the launching intent. The companion's show starts the activity with that
 * type; onCreate reads it, finishes at once for the none type, and builds the pages through
 * setUpPager. A tap on a page reaches onClickEvent through the page callback, and like the back
 * key it moves forward one page. On the last page it instead clears the matching "show" flag in
 * the shared preferences and closes. getPageCount and createPages must agree per type, since the
 * count sets how many fragments are built.
 */
package tw.net.galtedor.v10.coachmark.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityCoachMarkBinding
import com.garlavio.preferences.GarlavioPreferences
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.coachmark.adapter.CoachMarkViewPagerAdapter
import tw.net.galtedor.v10.coachmark.fragment.CoachMarkFragment

/**
 * The coach mark activity
 */
class CoachMarkActivity : AppCompatActivity(), CoachMarkFragment.PageCallBack {
    private lateinit var binding: ActivityCoachMarkBinding
    /**
     * Set once in onCreate from the intent before setUpPager runs; getPageCount, createPages and
     * dismissCoachMark all branch on it.
     */
    private var coachMarkType: Int = TYPE_NONE
    /**
     * Replaced in setUpPager; the adapter holds this same list, so its size is the pager's page
     * count.
     */
    private var fragments: ArrayList<CoachMarkFragment> = ArrayList()

    companion object {
        private val  TAG = CoachMarkActivity::class.java.simpleName
        const val BUNDLE_COACH_MARK_TYPE = "bundle_coach_mark_type"

        // Type codes passed under BUNDLE_COACH_MARK_TYPE, where 0 means nothing to show. A new
        // code needs a case in getPageCount, createPages and dismissCoachMark, or it falls to
        // their defaults.
        const val TYPE_NONE = 0
        const val TYPE_OVERVIEW = 1
        const val TYPE_SONG_LIST = 2
        const val TYPE_BOARD = 3
        const val TYPE_SINGER = 4
        const val TYPE_ALBUM = 5
        const val TYPE_PLAYER_ALL = 6
        const val TYPE_PLAYER_NORMAL = 7
        const val TYPE_PLAYER_STATION = 8
        const val TYPE_SIDE_MENU = 9
        const val TYPE_MUSIC_PLAYER = 10
        const val TYPE_PODCAST_PLAYER = 11

        @JvmStatic
        fun show(activity: FragmentActivity?, type: Int) {
            // A null activity makes the call do nothing.
            activity?.also {
                val intent = Intent(it, CoachMarkActivity::class.java)
                intent.putExtra(BUNDLE_COACH_MARK_TYPE, type)
                it.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "")
        super.onCreate(savedInstanceState)
        binding = ActivityCoachMarkBinding.inflate(layoutInflater)
        setContentView(binding.root)


        //get the coach mark type from the intent extras
        val type = this.intent?.extras?.getInt(BUNDLE_COACH_MARK_TYPE, 0) ?: 0
        this.coachMarkType = type
        L.i(TAG, "type =$type")
        if (this.coachMarkType == TYPE_NONE) {
            // finish only schedules the close and execution continues, so setUpPager still builds
            // a single default page for the none type.
            finish()
        }
        setUpPager()
    }

    //============================================================================================
    //  Override methods
    //============================================================================================

    override fun onDestroy() {
        super.onDestroy()
        L.i(TAG, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        L.i(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        L.i(TAG, "onStop")
    }

    //============================================================================================
    //  Private methods
    //============================================================================================

    private fun getPageCount(): Int {

        // The music and podcast player types have no case here and get 1 page from else. For
        // example, TYPE_PLAYER_ALL gives 3, so createPages builds pages for index 0, 1 and 2.
        return when (coachMarkType) {
            TYPE_OVERVIEW -> 1
            TYPE_SONG_LIST -> 2
            TYPE_BOARD -> 2
            TYPE_SINGER -> 2
            TYPE_ALBUM -> 1
            TYPE_PLAYER_ALL -> 3
            TYPE_PLAYER_NORMAL -> 2
            TYPE_PLAYER_STATION -> 1
            TYPE_SIDE_MENU -> 1
            else -> 1
        }
    }


    private fun goToNextPage() {
        binding.pager?.adapter?.also {
            // Index of the last page. For example, with 3 pages this is 2: from page 0 or 1 it
            // advances, and from page 2 it dismisses. With no adapter set, nothing happens.
            val count = it.count - 1
            if (binding.pager.currentItem < count) {
                binding.pager.currentItem += 1
            } else {
                dismissCoachMark()
            }
        }
    }


    private fun createPages(): ArrayList<CoachMarkFragment> {
        val count = getPageCount()
        val pages = ArrayList<CoachMarkFragment>()

        // Within a type, the index picks the image. The final else in each multi-page branch
        // covers indexes past those listed, which the counts in getPageCount never reach.
        for (index in 0 until count) {
            val page = when (coachMarkType) {
                TYPE_OVERVIEW -> CoachMarkFragment.newInstance(R.drawable.coach_mark02, this)
                TYPE_SONG_LIST -> {
                    val resource = if (index == 0) {
                        R.drawable.coach_mark_edit_song_list
                    } else if (index == 1) {
                        R.drawable.coach_mark_share_for_song_list
                    } else {
                        R.drawable.coach_mark_edit_song_list
                    }
                    CoachMarkFragment.newInstance(resource, this)
                }

                TYPE_BOARD -> {
                    val resource = if (index == 0) {
                        R.drawable.coach_mark_edit_song_list
                    } else if (index == 1) {
                        R.drawable.coach_mark_share_for_board
                    } else {
                        R.drawable.coach_mark02
                    }
                    CoachMarkFragment.newInstance(resource, this)
                }

                // Index 0 and any index above 1 keep the collect-for-artist image; only index 1
                // shows the singer image.
                TYPE_SINGER -> {
                    var resource = R.drawable.coach_mark_collect_for_artist
                    if (index == 0) {
                        resource = R.drawable.coach_mark_collect_for_artist
                    } else if (index == 1) {
                        resource = R.drawable.coach_mark_singer
                    }
                    CoachMarkFragment.newInstance(resource, this)
                }

                TYPE_ALBUM -> CoachMarkFragment.newInstance(R.drawable.coach_mark_album, this)

                TYPE_PLAYER_ALL -> {
                    val resource = if (index == 0) {
                        R.drawable.player_coachmark_01
                    } else if (index == 1) {
                        R.drawable.player_coachmark_02
                    } else if (index == 2) {
                        R.drawable.player_coachmark_03
                    } else {
                        R.drawable.player_coachmark_01
                    }
                    CoachMarkFragment.newInstance(resource, this)
                }

                TYPE_PLAYER_NORMAL -> {
                    val resource = if (index == 0) {
                        R.drawable.player_coachmark_02
                    } else if (index == 1) {
                        R.drawable.player_coachmark_03
                    } else {
                        R.drawable.player_coachmark_02
                    }
                    CoachMarkFragment.newInstance(resource, this)
                }

                TYPE_PLAYER_STATION -> CoachMarkFragment.newInstance(R.drawable.player_coachmark_01, this)

                TYPE_SIDE_MENU -> CoachMarkFragment.newInstance(R.drawable.coach_mark_side_menu, this)

                TYPE_MUSIC_PLAYER -> CoachMarkFragment.newInstance(R.drawable.coach_mark_music_player, this)

                TYPE_PODCAST_PLAYER -> CoachMarkFragment.newInstance(R.drawable.coach_mark_podcast_player, this)

                else -> CoachMarkFragment.newInstance(R.drawable.coach_mark02, this)
            }
            pages.add(page)
        }


        return pages
    }


    private fun dismissCoachMark() {
        // Clears preference flags so this coach mark is not shown again. Player-all clears all
        // three player flags, while player-normal clears the normal and all flags. The music and
        // podcast types both clear the same player flag. Types without a case, such as TYPE_NONE,
        // change no preference but still finish.
        when (coachMarkType) {
            TYPE_OVERVIEW -> {
                GarlavioPreferences.getInstance().setIsShowCoachMarkOverview(false)
            }

            TYPE_SONG_LIST -> {
                GarlavioPreferences.getInstance().setIsShowCoachMarkSongList(false)
            }

            TYPE_BOARD -> {
                GarlavioPreferences.getInstance().setIsShowCoachMarkBoard(false)
            }

            TYPE_SINGER -> {
                GarlavioPreferences.getInstance().setIsShowCoachMarkSinger(false)
            }

            TYPE_ALBUM -> {
                GarlavioPreferences.getInstance().setIsShowCoachMarkAlbum(false)
            }

            TYPE_PLAYER_ALL -> {
                GarlavioPreferences.getInstance().disablePlayerAllCoach()
                GarlavioPreferences.getInstance().disablePlayerNormalCoach()
                GarlavioPreferences.getInstance().disablePlayerStationCoach()
            }

            TYPE_PLAYER_NORMAL -> {
                GarlavioPreferences.getInstance().disablePlayerNormalCoach()
                GarlavioPreferences.getInstance().disablePlayerAllCoach()
            }

            TYPE_PLAYER_STATION -> {
                GarlavioPreferences.getInstance().disablePlayerStationCoach()
            }

            TYPE_SIDE_MENU -> {
                GarlavioPreferences.getInstance().setIsShowCoachMarkSideMenu(false)
            }

            TYPE_MUSIC_PLAYER -> {
                GarlavioPreferences.getInstance().setIsShowCoachMarkPlayer(false)
            }

            TYPE_PODCAST_PLAYER -> {
                GarlavioPreferences.getInstance().setIsShowCoachMarkPlayer(false)
            }
        }
        finish()
    }

    private fun setUpPager() {
        fragments = createPages()
        // The adapter serves the fragments built just above, so page order follows the index order
        // used in createPages.
        binding.pager?.adapter = CoachMarkViewPagerAdapter(fragments, supportFragmentManager)
        // Keeps every page loaded so swiping back and forth does not recreate fragments; the limit
        // equals the page count.
        binding.pager?.offscreenPageLimit = fragments.size

        // With a single page, the dots indicator is neither bound nor made visible and keeps its
        // layout visibility. It is bound and shown only for two or more pages.
        if (fragments.size > 1) {
            binding.dotsIndicator.setViewPager(binding.pager)
            binding.dotsIndicator.visibility = View.VISIBLE
        }
    }

    //============================================================================================
    //  Implement methods
    //============================================================================================

    override fun onClickEvent() {
        // Called by each page when it is tapped, because every page was created with this activity
        // as its callback.
        goToNextPage()
    }

    /**
     * Back does not close the screen directly. It advances like a tap, so only pressing it on the
     * last page dismisses and records the flag.
     */
    override fun onBackPressed() {
        goToNextPage()
    }
}
