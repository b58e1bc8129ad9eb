/*
 * Opens the theme song list for a chosen theme. It builds a ThemeMusicList from the theme's id,
 * title and picture, then pushes ThemeSongContentFragment into R.id.container.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.podcast.domain.model.ThemeInfo
import tw.net.galtedor.podcast.domain.model.ThemeMusicList
import tw.net.galtedor.v10.fragment.theme.ThemeSongContentFragment
import tw.net.galtedor.v10.utils.FragmentUtil

class OnThemeClickListener(private val activity: FragmentActivity) {
    fun onClickChannel(themeInfo: ThemeInfo) {
        val list = ThemeMusicList(themeInfo.themeId, themeInfo.themeTitle, themeInfo.themePic)
        val args = Bundle()
        // Only the id and name go into the arguments under these keys, and the picture is not
        // passed along.
        args.putString("songlist_id", list.id)
        args.putString("songlist_name", list.name)

        FragmentUtil.startFragment(activity.supportFragmentManager, ThemeSongContentFragment::class.java,
                R.id.container, args, true)
    }
}
