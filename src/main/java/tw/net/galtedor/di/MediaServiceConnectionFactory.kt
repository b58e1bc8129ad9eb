/*
 * Builds a MediaServiceConnection that points at MediaService, using the application context for
 * both the component and the connection.
 */
package tw.net.galtedor.di

import android.content.ComponentName
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.media.presentation.MediaService
import tw.net.galtedor.media.presentation.MediaServiceConnection

object MediaServiceConnectionFactory : (Scope, ParametersHolder) -> MediaServiceConnection {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MediaServiceConnection {
        // The ComponentName pairs the application's package with the MediaService class, which
        // names the exact service the connection targets.
        val componentName = ComponentName(
                scope.androidContext(),
                MediaService::class.java
        )
        return MediaServiceConnection(scope.androidContext(), componentName)
    }
}
