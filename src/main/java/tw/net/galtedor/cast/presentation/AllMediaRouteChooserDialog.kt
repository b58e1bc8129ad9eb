/*
 * Route chooser dialog whose filter accepts every route the media router reports, so none are
 * dropped from the list.
 */
package tw.net.galtedor.cast.presentation

import android.content.Context
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.media.MediaRouter

class AllMediaRouteChooserDialog(context: Context):
    MediaRouteChooserDialog(context) {

    override fun onFilterRoute(route: MediaRouter.RouteInfo): Boolean {
        return true
    }
}
