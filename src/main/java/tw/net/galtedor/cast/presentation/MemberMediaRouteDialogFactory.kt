/*
 * Supplies the media router's chooser fragment. When showDefaultRoute is true it returns the
 * unfiltered, paid-gated chooser, and otherwise the member chooser with separate guest and expired
 * prompts.
 */
package tw.net.galtedor.cast.presentation

import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory
import tw.net.galtedor.core.utils.L

class MemberMediaRouteDialogFactory(private val showDefaultRoute: Boolean):
    MediaRouteDialogFactory() {

    override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment {
        L.p()

        return when (showDefaultRoute) {
            true -> AllMediaRouteChooserDialogFragment()
            else -> MemberMediaRouteChooserDialogFragment()
        }
    }
}
