/*
 * Creates a MyRepositoryImpl from the scope's Android context alone, resolving no API service and
 * ignoring the passed parameters.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.my.music.data.MyRepositoryImpl
import tw.net.galtedor.v10.my.music.domain.MyRepository

object MyRepositoryFactory : Function2<Scope, ParametersHolder, MyRepository> {
  override fun invoke(scope: Scope, params: ParametersHolder): MyRepository {
    return MyRepositoryImpl(scope.androidContext())
  }
}
