package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.log.device.DeviceRepository
import tw.net.galtedor.log.device.DeviceRepositoryImpl

/**
 * apiService is looked up by the parameter's declared type, so changing that type changes
 * which definition Koin must supply.
 */
internal class DeviceRepositoryFactory : Function2<Scope, ParametersHolder, DeviceRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): DeviceRepository =
        DeviceRepositoryImpl(
            apiService = scope.get()
        )

    companion object {
        internal val instance = DeviceRepositoryFactory()
    }
}
