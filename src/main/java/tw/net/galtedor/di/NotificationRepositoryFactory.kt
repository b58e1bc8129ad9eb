/*
 * Produces a NotificationRepository for Koin: invoke passes the Android context registered at Koin
 * startup and a scope-resolved apiService into NotificationRepositoryImpl.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.notification.data.NotificationRepositoryImpl
import tw.net.galtedor.notification.domain.NotificationRepository

internal class NotificationRepositoryFactory :
    Function2<Scope, ParametersHolder, NotificationRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): NotificationRepository =
        NotificationRepositoryImpl(
            context = scope.androidContext(),
            apiService = scope.get()
        )

    companion object {
        internal val instance = NotificationRepositoryFactory()
    }
}
