/*
 * Builds an ActivityRepositoryImpl when Koin calls it as a definition, pulling the Android context
 * and an api service from the resolving scope; the parameters holder goes unused.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.member.data.ActivityRepositoryImpl
import tw.net.galtedor.member.domain.ActivityRepository

class ActivityRepositoryFactory : Function2<Scope, ParametersHolder, ActivityRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ActivityRepository =
    ActivityRepositoryImpl(
      context = scope.androidContext(),
      apiService = scope.get()
    )

  companion object {
    // lazy creates the stateless factory once, on first access.
    val instance by lazy {
      ActivityRepositoryFactory()
    }
  }
}
