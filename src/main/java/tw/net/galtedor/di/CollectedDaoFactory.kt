/*
 * Gives Koin a CollectedDao built only from the application context. The parameters holder is
 * ignored, and each invocation constructs a fresh instance.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.db.dao.CollectedDao

object CollectedDaoFactory : (Scope, ParametersHolder) -> CollectedDao {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CollectedDao {
        return CollectedDao(
                scope.androidContext()
        )
    }
}
