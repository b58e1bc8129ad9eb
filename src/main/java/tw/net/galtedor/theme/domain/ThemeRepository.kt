/*
 * Declares the theme home source: home content, a loading flag and messages are observed as
 * LiveData, while media items arrive through a callback.
 */
package tw.net.galtedor.theme.domain

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.LiveData
import tw.net.galtedor.theme.domain.model.HomeContent

interface ThemeRepository {

    fun getThemeHome(): LiveData<HomeContent>

    fun isLoading(): LiveData<Boolean>

    fun getMessage(): LiveData<String>

    fun getMediaItem(callback: Callback)

    /**
     * Receives either the loaded media items or a failure.
     */
    interface Callback {
        fun onSuccess(items: ArrayList<MediaBrowserCompat.MediaItem>)

        fun onFailure()
    }
}
