/*
 * Creates a MediaViewModel from a MediaServiceConnection and a QueueManager, both resolved from
 * the Koin scope in constructor order; unlike several sibling factories it needs no Application.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.media.domain.QueueManager
import tw.net.galtedor.media.presentation.MediaServiceConnection
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel

object MediaViewModelFactory : (Scope, ParametersHolder) -> MediaViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): MediaViewModel =
        MediaViewModel(scope.get<MediaServiceConnection>(), scope.get<QueueManager>())
}
