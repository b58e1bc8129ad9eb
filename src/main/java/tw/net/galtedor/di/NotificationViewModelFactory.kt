/*
 * Builds a NotificationViewModel from the scope's Android application and its
 * NotificationRepository, with the scope-and-parameters signature of a Koin definition.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.notification.domain.NotificationRepository
import tw.net.galtedor.notification.presentation.NotificationViewModel

class NotificationViewModelFactory : Function2<Scope, ParametersHolder, NotificationViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NotificationViewModel {
        // androidApplication() needs an Android context registered with Koin, and without one it
        // throws before the repository is fetched.
        return NotificationViewModel(scope.androidApplication(), scope.get<NotificationRepository>())
    }

    companion object {
        val instance = NotificationViewModelFactory()
    }
}
