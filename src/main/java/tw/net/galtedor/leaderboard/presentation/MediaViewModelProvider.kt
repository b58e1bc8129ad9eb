/*
 * Resolves the media module's MediaViewModel through Koin's shared lookup, scoped to the host
 * activity. Leaderboard fragments and other screens in that activity therefore see the same
 * instance.
 */
package tw.net.galtedor.leaderboard.presentation

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel

internal class MediaViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : (() -> MediaViewModel) {
    /**
     * Invoke it only while the fragment is attached to its activity.
     */
    override fun invoke(): MediaViewModel =
        fragment.getSharedViewModel<MediaViewModel>(qualifier = qualifier, parameters = parameters)
}
